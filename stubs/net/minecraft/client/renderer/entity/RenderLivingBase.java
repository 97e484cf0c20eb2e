// Stand-in for Minecraft 1.12.2's RenderLivingBase: draws a living entity and then its layers. The stand-in's model
// of every mob is a box the size of its bounding box, with its texture on each side, lit by the light where it stands.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.BlockPos;

public abstract class RenderLivingBase<T extends EntityLivingBase> extends Render<T> {
	/** layerRenderers */
	protected List<LayerRenderer<T>> field_177097_h = new ArrayList<LayerRenderer<T>>();

	protected RenderLivingBase(RenderManager renderManager) {
		super(renderManager);
	}

	@Override
	public void func_76986_a(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y, z);
		GlStateManager.func_179114_b(180.0F - entityYaw, 0.0F, 1.0F, 0.0F);
		func_180548_c(entity);
		float light = RenderGlobal.brightness(entity.field_70170_p, new BlockPos(entity.field_70165_t, entity.field_70163_u + entity.func_70047_e(), entity.field_70161_v));
		float halfWidth = entity.field_70130_N / 2.0F;
		Tessellator.func_178181_a().func_178180_c().func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
		RenderGlobal.addBox(Tessellator.func_178181_a().func_178180_c(), -halfWidth, 0, -halfWidth, halfWidth, entity.field_70131_O, halfWidth, light, light, light);
		Tessellator.func_178181_a().func_78381_a();
		for (LayerRenderer<T> layer : field_177097_h) {
			layer.func_177141_a(entity, 0.0F, 0.0F, partialTicks, entity.field_70170_p.func_82737_E() + partialTicks, 0.0F, 0.0F, 0.0625F);
		}
		GlStateManager.func_179121_F();
	}
}
