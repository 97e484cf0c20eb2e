package torrirel;

import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityD_Definable;

import net.minecraft.client.renderer.GlStateManager;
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
			//The model is drawn from where the mod's entity is this frame, from the viewer, as the game's entity that
			//carries it is not moved with it.
			AEntityD_Definable<?> entity = (AEntityD_Definable<?>) builder.getEntity();
			Point3D place = entity.prevPosition.copy().interpolate(entity.position, partialTicks);
			GlStateManager.func_179094_E();
			GlStateManager.func_179137_b(place.x - field_76990_c.field_78730_l, place.y - field_76990_c.field_78731_m, place.z - field_76990_c.field_78728_n);
			entity.render(partialTicks);
			GlStateManager.func_179121_F();
		}
	}

	@Override
	protected ResourceLocation func_110775_a(BuilderEntityExisting builder) {
		//The model binds the textures of its own objects.
		return null;
	}
}
