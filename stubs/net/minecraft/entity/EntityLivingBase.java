// Stand-in for Minecraft 1.12.2's EntityLivingBase: players and mobs, whose body turns apart from their head.
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
	/** renderYawOffset: the body's yaw, in degrees. */
	public float field_70761_aq;
	/** prevRenderYawOffset: the body's yaw at the start of the tick, which rendering interpolates from. */
	public float field_70760_ar;

	public EntityLivingBase(World world) {
		super(world);
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		field_70760_ar = field_70761_aq;
	}

	@Override
	protected void func_70037_a(NBTTagCompound tag) {
	}

	@Override
	protected void func_70014_b(NBTTagCompound tag) {
	}
}
