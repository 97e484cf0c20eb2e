// Stand-in for Minecraft 1.12.2's RenderPig: a pig with the pig texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.passive.EntityPig;
import net.minecraft.util.ResourceLocation;

public class RenderPig extends RenderLivingBase<EntityPig> {
	private static final ResourceLocation PIG_TEXTURES = new ResourceLocation("textures/entity/pig/pig.png");

	public RenderPig(RenderManager renderManager) {
		super(renderManager);
	}

	@Override
	protected ResourceLocation func_110775_a(EntityPig entity) {
		return PIG_TEXTURES;
	}
}
