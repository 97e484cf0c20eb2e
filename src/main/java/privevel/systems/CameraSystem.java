package privevel.systems;

import privevel.baseclasses.Point3D;
import privevel.mcinterface.InterfaceManager;

/**
 * Effects on the client's camera.
 */
public class CameraSystem {
	private static double shakeStrength;
	private static int shakeDuration;
	private static double shakeIntensity;
	private static long shakeStartTick;

	/**
	 * Shakes the camera for the given ticks by up to strength degrees, swinging intensity radians a tick, fading
	 * out towards the end. A new shake replaces one still running.
	 */
	public static void startCameraShake(double strength, int duration, double intensity) {
		shakeStrength = strength;
		shakeDuration = duration;
		shakeIntensity = intensity;
		shakeStartTick = InterfaceManager.clientInterface.getClientWorld().getTickCount();
	}

	/**
	 * Returns the pitch (x) and yaw (y), in degrees, the shake turns the camera by in this frame; zero when no
	 * shake runs.
	 */
	public static Point3D getCameraShake(float partialTicks) {
		Point3D shake = new Point3D();
		double time = InterfaceManager.clientInterface.getClientWorld().getTickCount() - shakeStartTick + partialTicks;
		if (time < shakeDuration) {
			double amplitude = shakeStrength * (1 - time / shakeDuration);
			shake.set(amplitude * Math.sin(time * shakeIntensity), amplitude * Math.cos(time * shakeIntensity), 0);
		}
		return shake;
	}
}
