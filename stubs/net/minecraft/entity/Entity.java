// Stand-in for Minecraft 1.12.2's Entity (with Forge's additions): only the members the mod calls.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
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
