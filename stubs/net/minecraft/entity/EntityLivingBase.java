// Stand-in for Minecraft 1.12.2's EntityLivingBase: players and mobs, whose body turns apart from their head.
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
	/** renderYawOffset: the body's yaw, in degrees. */
	public float field_70761_aq;

	public EntityLivingBase(World world) {
		super(world);
	}

	@Override
	protected void func_70037_a(NBTTagCompound tag) {
	}

	@Override
	protected void func_70014_b(NBTTagCompound tag) {
	}
}
