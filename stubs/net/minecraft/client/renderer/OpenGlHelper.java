// Stand-in for Minecraft 1.12.2's OpenGlHelper (with Forge's additions): the GL entry points vanilla picks
// between core and extension calls; the stand-in's context has them in core.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;

public class OpenGlHelper {
	/** defaultTexUnit */
	public static int field_77478_a = GL13.GL_TEXTURE0;
	/** Forge: the lightmap coordinates last set, which entity renderers read back. */
	public static float lastBrightnessX;
	public static float lastBrightnessY;

	/** glUseProgram */
	public static void func_153161_d(int program) {
		GL20.glUseProgram(program);
	}
}
