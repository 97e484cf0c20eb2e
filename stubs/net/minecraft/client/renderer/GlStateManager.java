// Stand-in for Minecraft 1.12.2's GlStateManager: each call goes straight to OpenGL, without vanilla's cache.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public class GlStateManager {
	/** enableTexture2D */
	public static void func_179098_w() {
		GL11.glEnable(GL11.GL_TEXTURE_2D);
	}

	/** disableTexture2D */
	public static void func_179090_x() {
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}

	/** enableBlend */
	public static void func_179147_l() {
		GL11.glEnable(GL11.GL_BLEND);
	}

	/** disableBlend */
	public static void func_179084_k() {
		GL11.glDisable(GL11.GL_BLEND);
	}

	/** enableAlpha */
	public static void func_179141_d() {
		GL11.glEnable(GL11.GL_ALPHA_TEST);
	}

	/** disableAlpha */
	public static void func_179118_c() {
		GL11.glDisable(GL11.GL_ALPHA_TEST);
	}

	/** tryBlendFuncSeparate */
	public static void func_187428_a(SourceFactor sourceColor, DestFactor destColor, SourceFactor sourceAlpha, DestFactor destAlpha) {
		GL14.glBlendFuncSeparate(sourceColor.factor, destColor.factor, sourceAlpha.factor, destAlpha.factor);
	}

	/** disableLighting */
	public static void func_179140_f() {
		GL11.glDisable(GL11.GL_LIGHTING);
	}

	/** depthMask */
	public static void func_179132_a(boolean flag) {
		GL11.glDepthMask(flag);
	}

	/** shadeModel */
	public static void func_179103_j(int mode) {
		GL11.glShadeModel(mode);
	}

	/** color */
	public static void func_179131_c(float red, float green, float blue, float alpha) {
		GL11.glColor4f(red, green, blue, alpha);
	}

	public enum SourceFactor {
		ONE(GL11.GL_ONE), SRC_ALPHA(GL11.GL_SRC_ALPHA);

		public final int factor;

		SourceFactor(int factor) {
			this.factor = factor;
		}
	}

	public enum DestFactor {
		ONE_MINUS_SRC_ALPHA(GL11.GL_ONE_MINUS_SRC_ALPHA), ZERO(GL11.GL_ZERO);

		public final int factor;

		DestFactor(int factor) {
			this.factor = factor;
		}
	}
}
