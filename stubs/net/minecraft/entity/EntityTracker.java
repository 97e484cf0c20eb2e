// Stand-in for Minecraft 1.12.2's EntityTracker: a new server entity is sent to the client as its saved data,
// from which the client's world makes its own copy of the entity's class under the same entity ID; a removed
// one is removed from the client. The launcher's players are on both
// sides already and are not sent.
package net.minecraft.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityTracker {
	/** track */
	public static void func_72786_a(Entity entity) {
		World clientWorld = Minecraft.func_71410_x().field_71441_e;
		if (clientWorld != null && !(entity instanceof EntityPlayer)) {
			try {
				Entity copy = entity.getClass().getConstructor(World.class).newInstance(clientWorld);
				copy.func_145769_d(entity.func_145782_y());
				copy.func_70020_e(entity.func_189511_e(new NBTTagCompound()));
				clientWorld.func_72838_d(copy);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** untrack: the client's world removes its copy. */
	public static void func_72790_b(Entity entity) {
		World clientWorld = Minecraft.func_71410_x().field_71441_e;
		Entity copy = clientWorld != null ? clientWorld.func_73045_a(entity.func_145782_y()) : null;
		if (copy != null) {
			clientWorld.func_72900_e(copy);
		}
	}
}
