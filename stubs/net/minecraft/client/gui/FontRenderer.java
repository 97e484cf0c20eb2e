// Stand-in for Minecraft 1.12.2's FontRenderer: draws text from the ASCII font sheet, each character the 8x8
// cell of the 128x128 sheet, drawn 5 wide and 6 apart (vanilla measures each glyph's width from the sheet).
// With the font art missing the sheet is the blank placeholder, so characters show as blocks.
package net.minecraft.client.gui;

import org.lwjgl.opengl.GL11;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

public class FontRenderer {
	private static final ResourceLocation FONT_TEXTURE = new ResourceLocation("textures/font/ascii.png");
	/** FONT_HEIGHT */
	public int field_78288_b = 9;
	private final TextureManager textureManager;

	public FontRenderer(TextureManager textureManager) {
		this.textureManager = textureManager;
	}

	/** getStringWidth */
	public int func_78256_a(String text) {
		return text.length() * 6;
	}

	/** drawStringWithShadow: the shadow is the colour at a quarter brightness, a pixel down and right. */
	public int func_175063_a(String text, float x, float y, int color) {
		renderString(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
		return renderString(text, x, y, color);
	}

	/** drawString */
	public int func_78276_b(String text, int x, int y, int color) {
		return renderString(text, x, y, color);
	}

	private int renderString(String text, float x, float y, int color) {
		//As vanilla: a colour with no alpha is drawn opaque.
		if ((color & 0xFC000000) == 0) {
			color |= 0xFF000000;
		}
		textureManager.func_110577_a(FONT_TEXTURE);
		GlStateManager.func_179131_c((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, (color >> 24 & 255) / 255.0F);
		Tessellator tessellator = Tessellator.func_178181_a();
		BufferBuilder buffer = tessellator.func_178180_c();
		buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
		for (char character : text.toCharArray()) {
			if (character != ' ' && character < 256) {
				double u = character % 16 * 8 / 128.0;
				double v = character / 16 * 8 / 128.0;
				buffer.func_181662_b(x, y, 0).func_187315_a(u, v).func_181675_d();
				buffer.func_181662_b(x, y + 8, 0).func_187315_a(u, v + 8 / 128.0).func_181675_d();
				buffer.func_181662_b(x + 5, y + 8, 0).func_187315_a(u + 5 / 128.0, v + 8 / 128.0).func_181675_d();
				buffer.func_181662_b(x + 5, y, 0).func_187315_a(u + 5 / 128.0, v).func_181675_d();
			}
			x += 6;
		}
		tessellator.func_78381_a();
		return (int) x;
	}
}
