// Stand-in for Forge 1.12.2's EntityViewRenderEvent: posted while the client's view is set up for a frame.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class EntityViewRenderEvent extends Event {
	private final double renderPartialTicks;

	public EntityViewRenderEvent(double renderPartialTicks) {
		this.renderPartialTicks = renderPartialTicks;
	}

	public double getRenderPartialTicks() {
		return renderPartialTicks;
	}

	/** The camera's angles, in degrees, which handlers may change. */
	public static class CameraSetup extends EntityViewRenderEvent {
		private float yaw;
		private float pitch;

		public CameraSetup(double renderPartialTicks, float yaw, float pitch) {
			super(renderPartialTicks);
			this.yaw = yaw;
			this.pitch = pitch;
		}

		public float getYaw() {
			return yaw;
		}

		public void setYaw(float yaw) {
			this.yaw = yaw;
		}

		public float getPitch() {
			return pitch;
		}

		public void setPitch(float pitch) {
			this.pitch = pitch;
		}
	}
}
