// Stand-in for Forge 1.12.2's RenderPlayerEvent: posted before (Pre) and after (Post) a player is drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;

/**
 * Holds the player, renderer, partial tick and draw position; this stub's Pre cannot be cancelled,
 * unlike Forge's, where cancelling it skips drawing the player.
 */
public abstract class RenderPlayerEvent extends Event {
	private final EntityPlayer player;
	private final RenderPlayer renderer;
	private final float partialRenderTick;
	private final double x;
	private final double y;
	private final double z;

	public RenderPlayerEvent(EntityPlayer player, RenderPlayer renderer, float partialRenderTick, double x, double y, double z) {
		this.player = player;
		this.renderer = renderer;
		this.partialRenderTick = partialRenderTick;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public EntityPlayer getEntityPlayer() {
		return player;
	}

	public RenderPlayer getRenderer() {
		return renderer;
	}

	public float getPartialRenderTick() {
		return partialRenderTick;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public static class Pre extends RenderPlayerEvent {
		public Pre(EntityPlayer player, RenderPlayer renderer, float partialRenderTick, double x, double y, double z) {
			super(player, renderer, partialRenderTick, x, y, z);
		}
	}

	public static class Post extends RenderPlayerEvent {
		public Post(EntityPlayer player, RenderPlayer renderer, float partialRenderTick, double x, double y, double z) {
			super(player, renderer, partialRenderTick, x, y, z);
		}
	}
}
