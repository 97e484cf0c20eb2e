/*
 * Each camera setup asks for the shake at the frame's partial tick and adds it to the angles the
 * game was about to use.
 */
package torrirel;

import privevel.baseclasses.Point3D;
import privevel.systems.CameraSystem;

import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Turns the client's camera by the camera effects of each frame.
 */
public class CameraRenderHandler {
	@SubscribeEvent
	public static void onCameraSetup(EntityViewRenderEvent.CameraSetup event) {
		Point3D shake = CameraSystem.getCameraShake((float) event.getRenderPartialTicks());
		// The shake's x offsets the pitch and its y offsets the yaw, in the same units as the
		// event's angles; its z is not read.
		event.setPitch((float) (event.getPitch() + shake.x));
		event.setYaw((float) (event.getYaw() + shake.y));
	}
}
