// Stand-in for Minecraft 1.12.2's Framebuffer (with Forge's stencil switch): an FBO with a colour texture and a
// 24-bit depth renderbuffer, the game draws its world into and then copies onto the window.
package net.minecraft.client.shader;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL30;

public class Framebuffer {
	/** framebufferWidth, framebufferHeight */
	public int field_147621_c;
	public int field_147618_d;
	/** framebufferObject */
	public int field_147616_f;

	public Framebuffer(int width, int height, boolean useDepth) {
		field_147621_c = width;
		field_147618_d = height;
		field_147616_f = GL30.glGenFramebuffers();
		int texture = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, field_147616_f);
		GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, texture, 0);
		if (useDepth) {
			int depthBuffer = GL30.glGenRenderbuffers();
			GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, depthBuffer);
			GL30.glRenderbufferStorage(GL30.GL_RENDERBUFFER, GL14.GL_DEPTH_COMPONENT24, width, height);
			GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL30.GL_RENDERBUFFER, depthBuffer);
		}
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
	}

	/** bindFramebuffer: draws into it from now on, with the viewport over all of it when asked. */
	public void func_147610_a(boolean setViewport) {
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, field_147616_f);
		if (setViewport) {
			GL11.glViewport(0, 0, field_147621_c, field_147618_d);
		}
	}

	/** unbindFramebuffer */
	public void func_147609_e() {
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
	}

	/** framebufferRender: copies the picture onto the window, of that size. */
	public void func_147615_c(int width, int height) {
		GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, field_147616_f);
		GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, 0);
		GL30.glBlitFramebuffer(0, 0, field_147621_c, field_147618_d, 0, 0, width, height, GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
	}

	/** Forge: true when the depth buffer has stencil bits; the stand-in's has none. */
	public boolean isStencilEnabled() {
		return false;
	}
}
