// Stand-in for Minecraft 1.12.2's SimpleTexture: a PNG from the resource packs. Missing art gets a blank
// (white) placeholder in place of vanilla's checkered one.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

/**
 * Uploads a resource PNG as a nearest-filtered RGBA texture; unlike vanilla, it never throws on
 * missing art, so TextureManager's loadTexture still returns true, and any .mcmeta blur or clamp
 * setting is ignored.
 */
public class SimpleTexture implements ITextureObject {
	private final ResourceLocation location;
	private int textureID = -1;

	public SimpleTexture(ResourceLocation location) {
		this.location = location;
	}

	@Override
	public void func_110551_a(IResourceManager resourceManager) {
		BufferedImage image = null;
		try (InputStream stream = resourceManager.func_110536_a(location).func_110527_b()) {
			image = ImageIO.read(stream);
		} catch (Exception e) {
			//Missing art: the placeholder below.
		}
		if (image == null) {
			image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			image.setRGB(0, 0, 0xFFFFFFFF);
		}
		int width = image.getWidth();
		int height = image.getHeight();
		ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
		for (int pixel : image.getRGB(0, 0, width, height, null, 0, width)) {
			pixels.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >> 24));
		}
		pixels.flip();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, func_110552_b());
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
	}

	@Override
	public int func_110552_b() {
		if (textureID == -1) {
			textureID = GL11.glGenTextures();
		}
		return textureID;
	}
}
