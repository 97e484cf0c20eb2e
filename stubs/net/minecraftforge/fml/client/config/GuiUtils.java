// Stand-in for Forge 1.12.2's GuiUtils: the item tooltip drawing Forge gives vanilla, with its events, and
// gradient rectangles. Tooltip lines are not wrapped, as with the -1 maximum width vanilla's screens pass.
package net.minecraftforge.fml.client.config;

import java.util.List;

import org.lwjgl.opengl.GL11;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;

public class GuiUtils {
	public static final int DEFAULT_BACKGROUND_COLOR = 0xF0100010;
	public static final int DEFAULT_BORDER_COLOR_START = 0x505000FF;
	public static final int DEFAULT_BORDER_COLOR_END = (DEFAULT_BORDER_COLOR_START & 0xFEFEFE) >> 1 | DEFAULT_BORDER_COLOR_START & 0xFF000000;

	/**
	 * Draws the tooltip beside the mouse, flipped left where it would leave the screen: a background with a
	 * frame 3 pixels around the text, a gap of 2 after the first line and 10 pixels per line.
	 */
	public static void drawHoveringText(ItemStack stack, List<String> textLines, int mouseX, int mouseY, int screenWidth, int screenHeight, int maxTextWidth, FontRenderer font) {
		if (textLines.isEmpty()) {
			return;
		}
		int width = 0;
		for (String line : textLines) {
			width = Math.max(width, font.func_78256_a(line));
		}
		int x = mouseX + 12;
		if (x + width + 4 > screenWidth) {
			x = mouseX - 16 - width;
		}
		int height = textLines.size() > 1 ? 10 + (textLines.size() - 1) * 10 : 8;
		int y = Math.max(4, Math.min(mouseY - 12, screenHeight - height - 4));

		//As Forge's, with lighting and the depth test off, so the text shows over the background drawn at depth 300;
		//the depth test is on again after. Forge also turns the GUI's item lighting back on, which the stand-in lacks.
		GlStateManager.func_179140_f();
		GlStateManager.func_179097_i();
		RenderTooltipEvent.Color colors = new RenderTooltipEvent.Color(stack, x, y, DEFAULT_BACKGROUND_COLOR, DEFAULT_BORDER_COLOR_START, DEFAULT_BORDER_COLOR_END);
		MinecraftForge.EVENT_BUS.post(colors);
		int background = colors.getBackground();
		int borderStart = colors.getBorderStart();
		int borderEnd = colors.getBorderEnd();
		drawGradientRect(300, x - 3, y - 4, x + width + 3, y - 3, background, background);
		drawGradientRect(300, x - 3, y + height + 3, x + width + 3, y + height + 4, background, background);
		drawGradientRect(300, x - 3, y - 3, x + width + 3, y + height + 3, background, background);
		drawGradientRect(300, x - 4, y - 3, x - 3, y + height + 3, background, background);
		drawGradientRect(300, x + width + 3, y - 3, x + width + 4, y + height + 3, background, background);
		drawGradientRect(300, x - 3, y - 2, x - 2, y + height + 2, borderStart, borderEnd);
		drawGradientRect(300, x + width + 2, y - 2, x + width + 3, y + height + 2, borderStart, borderEnd);
		drawGradientRect(300, x - 3, y - 3, x + width + 3, y - 2, borderStart, borderStart);
		drawGradientRect(300, x - 3, y + height + 2, x + width + 3, y + height + 3, borderEnd, borderEnd);
		MinecraftForge.EVENT_BUS.post(new RenderTooltipEvent.PostBackground(stack, x, y, width, height));

		for (int lineIndex = 0; lineIndex < textLines.size(); ++lineIndex) {
			font.func_175063_a(textLines.get(lineIndex), x, y, -1);
			y += lineIndex == 0 ? 12 : 10;
		}
		GlStateManager.func_179126_j();
	}

	/** Fills the rectangle with a vertical gradient between two ARGB colours. */
	public static void drawGradientRect(int zLevel, int left, int top, int right, int bottom, int startColor, int endColor) {
		GlStateManager.func_179090_x();
		GlStateManager.func_179147_l();
		GlStateManager.func_179118_c();
		GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
		GlStateManager.func_179103_j(GL11.GL_SMOOTH);
		Tessellator tessellator = Tessellator.func_178181_a();
		BufferBuilder buffer = tessellator.func_178180_c();
		buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
		addVertex(buffer, right, top, zLevel, startColor);
		addVertex(buffer, left, top, zLevel, startColor);
		addVertex(buffer, left, bottom, zLevel, endColor);
		addVertex(buffer, right, bottom, zLevel, endColor);
		tessellator.func_78381_a();
		GlStateManager.func_179103_j(GL11.GL_FLAT);
		GlStateManager.func_179084_k();
		GlStateManager.func_179141_d();
		GlStateManager.func_179098_w();
	}

	private static void addVertex(BufferBuilder buffer, int x, int y, int z, int color) {
		buffer.func_181662_b(x, y, z).func_181666_a((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, (color >> 24 & 255) / 255.0F).func_181675_d();
	}
}
