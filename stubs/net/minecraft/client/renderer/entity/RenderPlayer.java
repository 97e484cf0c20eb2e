// Stand-in for Minecraft 1.12.2's RenderPlayer (with Forge's events): draws a player's model where the player is,
// as RenderLivingBase does, untextured.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class RenderPlayer extends Render<AbstractClientPlayer> {
	private final ModelPlayer mainModel = new ModelPlayer();

	public RenderPlayer(RenderManager renderManager) {
		super(renderManager);
	}

	/** getEntityTexture: the stand-in draws players untextured. */
	@Override
	protected ResourceLocation func_110775_a(AbstractClientPlayer player) {
		return null;
	}

	/** getMainModel */
	public ModelPlayer func_177087_b() {
		return mainModel;
	}

	/**
	 * doRender: the model turned by the body's yaw, flipped upright and at the player's 15/16 scale, its origin
	 * 1.501 above the feet. Forge posts Pre first and Post after it.
	 */
	@Override
	public void func_76986_a(AbstractClientPlayer player, double x, double y, double z, float entityYaw, float partialTicks) {
		MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTicks, x, y, z));
		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y, z);
		GlStateManager.func_179114_b(180.0F - (player.field_70760_ar + (player.field_70761_aq - player.field_70760_ar) * partialTicks), 0, 1, 0);
		GlStateManager.func_179139_a(-0.9375, -0.9375, 0.9375);
		GlStateManager.func_179137_b(0, -1.501, 0);
		GlStateManager.func_179090_x();
		mainModel.func_78088_a(player, 0, 0, 0, 0, 0, 0.0625F);
		GlStateManager.func_179098_w();
		GlStateManager.func_179121_F();
		MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTicks, x, y, z));
	}
}
