// Stand-in for Minecraft 1.12.2's EntityRenderer: sets up the camera of a frame and draws the world into the main
// framebuffer: the sky's colour, the blocks, the entities, then Forge's RenderWorldLastEvent.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;

public class EntityRenderer {
	/** Stand-in: the yaw and pitch, in degrees, the last frame's view was turned by. */
	public float cameraYaw;
	public float cameraPitch;

	/** orientCamera: the camera takes the player's angles, which Forge's CameraSetup event may change. */
	public void func_78467_g(float partialTicks) {
		Entity viewer = Minecraft.func_71410_x().field_71439_g;
		EntityViewRenderEvent.CameraSetup event = new EntityViewRenderEvent.CameraSetup(partialTicks, viewer.field_70177_z + 180.0F, viewer.field_70125_A);
		MinecraftForge.EVENT_BUS.post(event);
		cameraYaw = event.getYaw();
		cameraPitch = event.getPitch();
	}

	/** renderWorld: the view from the player's eyes, 70 degrees high, out to 256 blocks. */
	public void func_78471_a(float partialTicks, long finishTimeNano) {
		Minecraft minecraft = Minecraft.func_71410_x();
		World world = minecraft.field_71441_e;
		Entity viewer = minecraft.field_71439_g;
		RenderManager renderManager = minecraft.func_175598_ae();
		renderManager.field_78730_l = viewer.field_70142_S + (viewer.field_70165_t - viewer.field_70142_S) * partialTicks;
		renderManager.field_78731_m = viewer.field_70137_T + (viewer.field_70163_u - viewer.field_70137_T) * partialTicks;
		renderManager.field_78728_n = viewer.field_70136_U + (viewer.field_70161_v - viewer.field_70136_U) * partialTicks;
		minecraft.func_147110_a().func_147610_a(true);
		float daylight = 1.0F - world.func_175657_ab() / 11.0F;
		GlStateManager.func_179082_a(0.05F + 0.45F * daylight, 0.07F + 0.6F * daylight, 0.12F + 0.88F * daylight, 1.0F);
		GlStateManager.func_179086_m(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

		GlStateManager.func_179128_n(GL11.GL_PROJECTION);
		GlStateManager.func_179096_D();
		double near = 0.05;
		double top = near * Math.tan(Math.toRadians(70.0 / 2.0));
		double right = top * minecraft.field_71443_c / minecraft.field_71440_d;
		GL11.glFrustum(-right, right, -top, top, near, 256.0);
		GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
		GlStateManager.func_179096_D();
		func_78467_g(partialTicks);
		GlStateManager.func_179114_b(cameraPitch, 1.0F, 0.0F, 0.0F);
		GlStateManager.func_179114_b(cameraYaw, 0.0F, 1.0F, 0.0F);
		GlStateManager.func_179137_b(0.0, -viewer.func_70047_e(), 0.0);

		GlStateManager.func_179126_j();
		GlStateManager.func_179143_c(GL11.GL_LEQUAL);
		GlStateManager.func_179132_a(true);
		GlStateManager.func_179084_k();
		GlStateManager.func_179090_x();
		minecraft.field_71438_f.renderBlocks(renderManager.field_78730_l, renderManager.field_78731_m, renderManager.field_78728_n);
		GlStateManager.func_179098_w();
		for (Entity entity : world.field_72996_f) {
			if (entity != viewer) {
				renderManager.func_188388_a(entity, partialTicks, false);
			}
		}
		MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(partialTicks));
		func_78478_c();
	}

	/** setupOverlayRendering: what the frame draws after the world, the HUD and screens, goes in GUI pixels in front. */
	public void func_78478_c() {
		Minecraft minecraft = Minecraft.func_71410_x();
		GlStateManager.func_179086_m(GL11.GL_DEPTH_BUFFER_BIT);
		GlStateManager.func_179128_n(GL11.GL_PROJECTION);
		GlStateManager.func_179096_D();
		GL11.glOrtho(0, minecraft.field_71443_c / 2, minecraft.field_71440_d / 2, 0, 1000, 3000);
		GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
		GlStateManager.func_179096_D();
		GlStateManager.func_179137_b(0.0, 0.0, -2000.0);
	}
}
