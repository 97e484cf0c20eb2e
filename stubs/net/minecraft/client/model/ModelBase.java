// Stand-in for Minecraft 1.12.2's ModelBase: a model of an entity.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;

public abstract class ModelBase {
	/** render: poses the model and draws it; scale is the size of a pixel. */
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
	}
}
