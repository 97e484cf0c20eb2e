// Stand-in for Minecraft 1.12.2's Entity (with Forge's additions): only the members the mod calls.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public abstract class Entity {
	/** world */
	public World field_70170_p;
	/** rotationYaw and rotationPitch, in degrees. */
	public float field_70177_z;
	public float field_70125_A;
	/** entityUniqueID */
	protected UUID field_96093_i = UUID.randomUUID();
	private NBTTagCompound customEntityData;
	private static int nextEntityID;
	/** entityId: the number the server and its clients know the entity by. */
	private int field_145783_c = nextEntityID++;
	/** posX, posY and posZ */
	public double field_70165_t;
	public double field_70163_u;
	public double field_70161_v;
	/** isDead */
	public boolean field_70128_L;

	public Entity(World world) {
		this.field_70170_p = world;
	}

	/** getUniqueID */
	public UUID func_110124_au() {
		return field_96093_i;
	}

	/** setUniqueId */
	public void func_184221_a(UUID uniqueID) {
		this.field_96093_i = uniqueID;
	}

	/** getEntityId */
	public int func_145782_y() {
		return field_145783_c;
	}

	/** setEntityId */
	public void func_145769_d(int id) {
		field_145783_c = id;
	}

	/** setDead */
	public void func_70106_y() {
		field_70128_L = true;
	}

	/** processInitialInteract: a player's right click on the entity, on each side; true when it did something. */
	public boolean func_184230_a(EntityPlayer player, EnumHand hand) {
		return false;
	}

	/** writeToNBT: the UUID, then what the entity writes. */
	public NBTTagCompound func_189511_e(NBTTagCompound tag) {
		tag.func_74778_a("UUID", field_96093_i.toString());
		func_70014_b(tag);
		return tag;
	}

	/** readFromNBT */
	public void func_70020_e(NBTTagCompound tag) {
		field_96093_i = UUID.fromString(tag.func_74779_i("UUID"));
		func_70037_a(tag);
	}

	/** readEntityFromNBT */
	protected abstract void func_70037_a(NBTTagCompound tag);

	/** writeEntityToNBT */
	protected abstract void func_70014_b(NBTTagCompound tag);

	/** Forge: data other mods keep on the entity, made on first use. */
	public NBTTagCompound getEntityData() {
		if (customEntityData == null) {
			customEntityData = new NBTTagCompound();
		}
		return customEntityData;
	}
}
