// Stand-in for Minecraft 1.12.2's ITextureObject: a texture the texture manager keeps.
package net.minecraft.client.renderer.texture;

import java.io.IOException;

import net.minecraft.client.resources.IResourceManager;

public interface ITextureObject {
	/** loadTexture */
	void func_110551_a(IResourceManager resourceManager) throws IOException;

	/** getGlTextureId */
	int func_110552_b();
}
