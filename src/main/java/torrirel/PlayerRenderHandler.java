package torrirel;

import java.util.EnumSet;

import privevel.jsondefs.JSONPlayerAnimation.PlayerLimb;
import privevel.rendering.PlayerAnimationSystem;
import privevel.rendering.PlayerAnimationSystem.PlayerLimbPose;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Poses the limbs of each player drawn to the grip points the player animation system gives it. The game draws
 * the limbs without a pose as ever; the posed ones are hidden from its drawing and drawn after it, each turned
 * from its vanilla rotation toward the pose by the pose's blend, and scaled as the pose says.
 */
public class PlayerRenderHandler {
	/** The size of a model pixel, and how far above its pivot an arm's box starts, where a stretched arm stays. */
	private static final float PIXEL = 0.0625F;
	private static final float ARM_TOP = -2 * PIXEL;
	private static final PlayerLimbPose pose = new PlayerLimbPose();

	@SubscribeEvent
	public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
		EnumSet<PlayerLimb> activeLimbs = PlayerAnimationSystem.getActiveLimbs(WrapperPlayer.getWrapperFor(event.getEntityPlayer()), event.getPartialRenderTick());
		for (PlayerLimb limb : PlayerLimb.values()) {
			getLimb(event.getRenderer().func_177087_b(), limb).field_78806_j = !activeLimbs.contains(limb);
		}
	}

	@SubscribeEvent
	public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
		WrapperPlayer player = WrapperPlayer.getWrapperFor(event.getEntityPlayer());
		float partialTicks = event.getPartialRenderTick();
		for (PlayerLimb limb : PlayerLimb.values()) {
			ModelRenderer model = getLimb(event.getRenderer().func_177087_b(), limb);
			if (!model.field_78806_j) {
				model.field_78806_j = true;
				if (PlayerAnimationSystem.getPose(player, limb, partialTicks, pose)) {
					model.field_78795_f = blendAngle(model.field_78795_f, pose.rotationX, pose.blend);
					model.field_78796_g = blendAngle(model.field_78796_g, pose.rotationY, pose.blend);
					model.field_78808_h = blendAngle(model.field_78808_h, pose.rotationZ, pose.blend);
					//The same frame as the game's drawing of the model.
					GlStateManager.func_179094_E();
					GlStateManager.func_179137_b(event.getX(), event.getY(), event.getZ());
					GlStateManager.func_179114_b(180.0F - (float) player.getInterpolatedBodyYaw(partialTicks), 0, 1, 0);
					GlStateManager.func_179139_a(-0.9375, -0.9375, 0.9375);
					GlStateManager.func_179137_b(0, -1.501, 0);
					drawScaled(model, limb == PlayerLimb.armLeft || limb == PlayerLimb.armRight ? ARM_TOP : 0, 1 + (pose.scaleX - 1) * pose.blend, 1 + (pose.scaleY * pose.lengthScale - 1) * pose.blend, 1 + (pose.scaleZ - 1) * pose.blend);
					GlStateManager.func_179121_F();
				}
			}
		}
	}

	private static ModelRenderer getLimb(ModelBiped model, PlayerLimb limb) {
		switch (limb) {
			case armLeft:
				return model.field_178724_i;
			case armRight:
				return model.field_178723_h;
			case legLeft:
				return model.field_178722_k;
			default:
				return model.field_178721_j;
		}
	}

	/**
	 * Turns from the vanilla angle toward the pose's the shorter way round, by the blend.
	 */
	private static float blendAngle(float vanilla, double posed, double blend) {
		double delta = Math.IEEEremainder(posed - vanilla, 2 * Math.PI);
		return (float) (vanilla + delta * blend);
	}

	/**
	 * Draws the limb scaled along its own axes about the top of its box. The model part turns about its pivot
	 * itself, so the scale is wrapped in that turn and its inverse.
	 */
	private static void drawScaled(ModelRenderer model, float top, double scaleX, double scaleY, double scaleZ) {
		float pivotX = model.field_78800_c * PIXEL;
		float pivotY = model.field_78797_d * PIXEL;
		float pivotZ = model.field_78798_e * PIXEL;
		float angleX = (float) Math.toDegrees(model.field_78795_f);
		float angleY = (float) Math.toDegrees(model.field_78796_g);
		float angleZ = (float) Math.toDegrees(model.field_78808_h);
		GlStateManager.func_179137_b(pivotX, pivotY, pivotZ);
		GlStateManager.func_179114_b(angleZ, 0, 0, 1);
		GlStateManager.func_179114_b(angleY, 0, 1, 0);
		GlStateManager.func_179114_b(angleX, 1, 0, 0);
		GlStateManager.func_179137_b(0, top, 0);
		GlStateManager.func_179139_a(scaleX, scaleY, scaleZ);
		GlStateManager.func_179137_b(0, -top, 0);
		GlStateManager.func_179114_b(-angleX, 1, 0, 0);
		GlStateManager.func_179114_b(-angleY, 0, 1, 0);
		GlStateManager.func_179114_b(-angleZ, 0, 0, 1);
		GlStateManager.func_179137_b(-pivotX, -pivotY, -pivotZ);
		model.func_78785_a(PIXEL);
	}
}
