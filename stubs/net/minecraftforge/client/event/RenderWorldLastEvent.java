// Stand-in for Forge 1.12.2's RenderWorldLastEvent: posted once the world and its entities are drawn, with the
// world's projection and camera-relative modelview still set.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderWorldLastEvent extends Event {
	private final float partialTicks;

	public RenderWorldLastEvent(float partialTicks) {
		this.partialTicks = partialTicks;
	}

	public float getPartialTicks() {
		return partialTicks;
	}
}
