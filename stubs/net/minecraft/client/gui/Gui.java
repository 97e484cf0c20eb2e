// Stand-in for Minecraft 1.12.2's Gui: textured rectangles in GUI coordinates, from the bound texture.
package net.minecraft.client.gui;

import org.lwjgl.opengl.GL11;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

public class Gui {
	/** drawTexturedModalRect: a region of a 256x256 texture. */
	public void func_73729_b(int x, int y, int textureX, int textureY, int width, int height) {
		// This draws at depth 0 through drawQuad, unlike vanilla, which uses the Gui's zLevel
		// field here.
		drawQuad(x, y, width, height, textureX / 256.0, textureY / 256.0, (textureX + width) / 256.0, (textureY + height) / 256.0);
	}

	/** drawModalRectWithCustomSizedTexture */
	public static void func_146110_a(int x, int y, float u, float v, int width, int height, float textureWidth, float textureHeight) {
		drawQuad(x, y, width, height, u / textureWidth, v / textureHeight, (u + width) / textureWidth, (v + height) / textureHeight);
	}

	private static void drawQuad(int x, int y, int width, int height, double minU, double minV, double maxU, double maxV) {
		Tessellator tessellator = Tessellator.func_178181_a();
		BufferBuilder buffer = tessellator.func_178180_c();
		buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
		buffer.func_181662_b(x, y + height, 0).func_187315_a(minU, maxV).func_181675_d();
		buffer.func_181662_b(x + width, y + height, 0).func_187315_a(maxU, maxV).func_181675_d();
		buffer.func_181662_b(x + width, y, 0).func_187315_a(maxU, minV).func_181675_d();
		buffer.func_181662_b(x, y, 0).func_187315_a(minU, minV).func_181675_d();
		tessellator.func_78381_a();
	}
}
