// Stand-in for Minecraft 1.12.2's EntityPig: a mob. The stand-in leaves out the mob classes between it and
// EntityLivingBase, which the mod does not use.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityPig extends EntityLivingBase {
	public EntityPig(World world) {
		super(world);
		field_70130_N = 0.9F;
		field_70131_O = 0.9F;
	}
}
