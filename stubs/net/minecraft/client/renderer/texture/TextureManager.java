// Stand-in for Minecraft 1.12.2's TextureManager: loads each PNG once from the resource manager into a GL
// texture. Missing art gets a blank (white) placeholder in place of vanilla's checkered one.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

public class TextureManager {
	private final IResourceManager resourceManager;
	private final Map<ResourceLocation, Integer> textureIDs = new HashMap<ResourceLocation, Integer>();

	public TextureManager(IResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	/** bindTexture */
	public void func_110577_a(ResourceLocation location) {
		Integer textureID = textureIDs.get(location);
		if (textureID == null) {
			textureID = upload(load(location));
			textureIDs.put(location, textureID);
		}
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureID);
	}

	private BufferedImage load(ResourceLocation location) {
		try (InputStream stream = resourceManager.func_110536_a(location).func_110527_b()) {
			BufferedImage image = ImageIO.read(stream);
			if (image != null) {
				return image;
			}
		} catch (Exception e) {
			//Missing art: the placeholder below.
		}
		BufferedImage blank = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		blank.setRGB(0, 0, 0xFFFFFFFF);
		return blank;
	}

	private static int upload(BufferedImage image) {
		int width = image.getWidth();
		int height = image.getHeight();
		ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
		for (int pixel : image.getRGB(0, 0, width, height, null, 0, width)) {
			pixels.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >> 24));
		}
		pixels.flip();
		int textureID = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureID);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
		return textureID;
	}
}
