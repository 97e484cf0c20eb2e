// Stand-in for Forge 1.12.2's RenderTooltipEvent: events while an item's tooltip is drawn, posted on
// MinecraftForge.EVENT_BUS.
package net.minecraftforge.client.event;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.eventhandler.Event;

public abstract class RenderTooltipEvent extends Event {
	private final ItemStack stack;
	private final int x;
	private final int y;

	public RenderTooltipEvent(ItemStack stack, int x, int y) {
		this.stack = stack;
		this.x = x;
		this.y = y;
	}

	public ItemStack getStack() {
		return stack;
	}

	/** The left edge of the tooltip's text area. */
	public int getX() {
		return x;
	}

	/** The top edge of the tooltip's text area. */
	public int getY() {
		return y;
	}

	/** Before the background is drawn: handlers may change its colours (ARGB). */
	public static class Color extends RenderTooltipEvent {
		private int background;
		private int borderStart;
		private int borderEnd;

		public Color(ItemStack stack, int x, int y, int background, int borderStart, int borderEnd) {
			super(stack, x, y);
			this.background = background;
			this.borderStart = borderStart;
			this.borderEnd = borderEnd;
		}

		public int getBackground() {
			return background;
		}

		public void setBackground(int background) {
			this.background = background;
		}

		public int getBorderStart() {
			return borderStart;
		}

		public void setBorderStart(int borderStart) {
			this.borderStart = borderStart;
		}

		public int getBorderEnd() {
			return borderEnd;
		}

		public void setBorderEnd(int borderEnd) {
			this.borderEnd = borderEnd;
		}
	}

	/** After the background is drawn, before the text. */
	public static class PostBackground extends RenderTooltipEvent {
		private final int width;
		private final int height;

		public PostBackground(ItemStack stack, int x, int y, int width, int height) {
			super(stack, x, y);
			this.width = width;
			this.height = height;
		}

		/** The width of the text area. */
		public int getWidth() {
			return width;
		}

		/** The height of the text area. */
		public int getHeight() {
			return height;
		}
	}
}
