// Stand-in for Minecraft 1.12.2's EntityRenderer: only the camera set-up of a frame. Where the game turns the view
// by the camera's angles, the stand-in keeps them for the frame.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.common.MinecraftForge;

public class EntityRenderer {
	/** Stand-in: the yaw and pitch, in degrees, the last frame's view was turned by. */
	public float cameraYaw;
	public float cameraPitch;
	/** Stand-in: how far the last frame's view was from the last tick to the next. */
	public float cameraPartialTicks;

	/** orientCamera: the camera takes the player's angles, which Forge's CameraSetup event may change. */
	public void func_78467_g(float partialTicks) {
		Entity viewer = Minecraft.func_71410_x().field_71439_g;
		EntityViewRenderEvent.CameraSetup event = new EntityViewRenderEvent.CameraSetup(partialTicks, viewer.field_70177_z + 180.0F, viewer.field_70125_A);
		MinecraftForge.EVENT_BUS.post(event);
		cameraYaw = event.getYaw();
		cameraPitch = event.getPitch();
		cameraPartialTicks = partialTicks;
	}
}
