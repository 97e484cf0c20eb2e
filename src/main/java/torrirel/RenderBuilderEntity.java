package torrirel;

import privevel.entities.components.AEntityD_Definable;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

/**
 * Draws the mod's entities where the game draws its own: each frame the entity draws its model.
 */
public class RenderBuilderEntity extends Render<BuilderEntityExisting> {
	public RenderBuilderEntity(RenderManager renderManager) {
		super(renderManager);
	}

	@Override
	public void func_76986_a(BuilderEntityExisting builder, double x, double y, double z, float entityYaw, float partialTicks) {
		if (builder.getEntity() instanceof AEntityD_Definable) {
			((AEntityD_Definable<?>) builder.getEntity()).render(partialTicks);
		}
	}

	@Override
	protected ResourceLocation func_110775_a(BuilderEntityExisting builder) {
		//The model binds the textures of its own objects.
		return null;
	}
}
