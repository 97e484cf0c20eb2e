// Stand-in for Minecraft 1.12.2's GlStateManager: each call goes straight to OpenGL, without vanilla's cache.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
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

	/** alphaFunc */
	public static void func_179092_a(int function, float reference) {
		GL11.glAlphaFunc(function, reference);
	}

	/** enableDepth */
	public static void func_179126_j() {
		GL11.glEnable(GL11.GL_DEPTH_TEST);
	}

	/** disableDepth */
	public static void func_179097_i() {
		GL11.glDisable(GL11.GL_DEPTH_TEST);
	}

	/** depthFunc */
	public static void func_179143_c(int function) {
		GL11.glDepthFunc(function);
	}

	/** depthMask */
	public static void func_179132_a(boolean write) {
		GL11.glDepthMask(write);
	}

	/** colorMask */
	public static void func_179135_a(boolean red, boolean green, boolean blue, boolean alpha) {
		GL11.glColorMask(red, green, blue, alpha);
	}

	/** enableCull */
	public static void func_179089_o() {
		GL11.glEnable(GL11.GL_CULL_FACE);
	}

	/** disableCull */
	public static void func_179129_p() {
		GL11.glDisable(GL11.GL_CULL_FACE);
	}

	/** viewport */
	public static void func_179083_b(int x, int y, int width, int height) {
		GL11.glViewport(x, y, width, height);
	}

	/** clearColor */
	public static void func_179082_a(float red, float green, float blue, float alpha) {
		GL11.glClearColor(red, green, blue, alpha);
	}

	/** clearDepth */
	public static void func_179151_a(double depth) {
		GL11.glClearDepth(depth);
	}

	/** clear */
	public static void func_179086_m(int mask) {
		GL11.glClear(mask);
	}

	/** setActiveTexture: the unit, GL_TEXTURE0 onwards. */
	public static void func_179138_g(int unit) {
		// Vanilla goes through OpenGlHelper, which calls the ARB extension instead when the
		// context lacks GL 1.3; this stub always calls core GL13.
		GL13.glActiveTexture(unit);
	}

	/** generateTexture */
	public static int func_179146_y() {
		return GL11.glGenTextures();
	}

	/** bindTexture */
	public static void func_179144_i(int texture) {
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
	}

	/** deleteTexture */
	public static void func_179150_h(int texture) {
		GL11.glDeleteTextures(texture);
	}

	/** matrixMode */
	public static void func_179128_n(int mode) {
		GL11.glMatrixMode(mode);
	}

	/** pushMatrix */
	public static void func_179094_E() {
		GL11.glPushMatrix();
	}

	/** popMatrix */
	public static void func_179121_F() {
		GL11.glPopMatrix();
	}

	/** loadIdentity */
	public static void func_179096_D() {
		GL11.glLoadIdentity();
	}

	/** ortho */
	public static void func_179130_a(double left, double right, double bottom, double top, double near, double far) {
		GL11.glOrtho(left, right, bottom, top, near, far);
	}

	/** translate */
	public static void func_179137_b(double x, double y, double z) {
		GL11.glTranslated(x, y, z);
	}

	/** blendFunc */
	public static void func_187401_a(SourceFactor source, DestFactor destination) {
		GL11.glBlendFunc(source.factor, destination.factor);
	}

	/** tryBlendFuncSeparate, with GL's factor numbers */
	public static void func_179120_a(int sourceColor, int destColor, int sourceAlpha, int destAlpha) {
		// Vanilla goes through OpenGlHelper, which picks the blend call by what the context
		// supports; this stub always calls core GL14, here and in the overload below.
		GL14.glBlendFuncSeparate(sourceColor, destColor, sourceAlpha, destAlpha);
	}

	/** tryBlendFuncSeparate */
	public static void func_187428_a(SourceFactor sourceColor, DestFactor destColor, SourceFactor sourceAlpha, DestFactor destAlpha) {
		GL14.glBlendFuncSeparate(sourceColor.factor, destColor.factor, sourceAlpha.factor, destAlpha.factor);
	}

	/** disableLighting */
	public static void func_179140_f() {
		GL11.glDisable(GL11.GL_LIGHTING);
	}

	/** shadeModel */
	public static void func_179103_j(int mode) {
		GL11.glShadeModel(mode);
	}

	/** rotate: degrees about the axis. */
	public static void func_179114_b(float angle, float x, float y, float z) {
		GL11.glRotatef(angle, x, y, z);
	}

	/** scale */
	public static void func_179139_a(double x, double y, double z) {
		GL11.glScaled(x, y, z);
	}

	/** color */
	public static void func_179131_c(float red, float green, float blue, float alpha) {
		GL11.glColor4f(red, green, blue, alpha);
	}

	public enum SourceFactor {
		/**
		 * Only three of the source factors that vanilla's enum lists.
		 */
		DST_COLOR(GL11.GL_DST_COLOR), ONE(GL11.GL_ONE), SRC_ALPHA(GL11.GL_SRC_ALPHA);

		public final int factor;

		SourceFactor(int factor) {
			this.factor = factor;
		}
	}

	public enum DestFactor {
		/**
		 * Only three of vanilla's destination factors.
		 */
		ONE(GL11.GL_ONE), ONE_MINUS_SRC_ALPHA(GL11.GL_ONE_MINUS_SRC_ALPHA), ZERO(GL11.GL_ZERO);

		public final int factor;

		DestFactor(int factor) {
			this.factor = factor;
		}
	}
}
