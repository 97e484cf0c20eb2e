// Stand-in for Minecraft 1.12.2's TextureManager: keeps each texture under its location, loading a PNG from the
// resource packs the first time one is bound.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.opengl.GL11;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

public class TextureManager {
	private final IResourceManager resourceManager;
	private final Map<ResourceLocation, ITextureObject> textures = new HashMap<ResourceLocation, ITextureObject>();
	private final List<ITickableTextureObject> tickables = new ArrayList<ITickableTextureObject>();
	private final Map<String, Integer> dynamicCounts = new HashMap<String, Integer>();

	public TextureManager(IResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	/** bindTexture */
	public void func_110577_a(ResourceLocation location) {
		ITextureObject texture = func_110581_b(location);
		if (texture == null) {
			texture = new SimpleTexture(location);
			func_110579_a(location, texture);
		}
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.func_110552_b());
	}

	/** loadTickableTexture */
	public boolean func_110580_a(ResourceLocation location, ITickableTextureObject texture) {
		if (func_110579_a(location, texture)) {
			tickables.add(texture);
			return true;
		}
		return false;
	}

	/** loadTexture: false when it could not be read, which keeps it as a missing texture. */
	public boolean func_110579_a(ResourceLocation location, ITextureObject texture) {
		boolean loaded = true;
		try {
			texture.func_110551_a(resourceManager);
		} catch (IOException e) {
			loaded = false;
		}
		textures.put(location, texture);
		return loaded;
	}

	/** getTexture */
	public ITextureObject func_110581_b(ResourceLocation location) {
		return textures.get(location);
	}

	/** getDynamicTextureLocation: a new location dynamic/name_N for the texture. */
	public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
		int count = dynamicCounts.merge(name, 1, Integer::sum);
		ResourceLocation location = new ResourceLocation(String.format("dynamic/%s_%d", name, count));
		func_110579_a(location, texture);
		return location;
	}

	/** tick */
	public void func_110550_d() {
		for (ITickableTextureObject texture : tickables) {
			texture.func_110550_d();
		}
	}

	/** deleteTexture */
	public void func_147645_c(ResourceLocation location) {
		ITextureObject texture = textures.remove(location);
		if (texture != null) {
			GL11.glDeleteTextures(texture.func_110552_b());
		}
	}

	/** onResourceManagerReload: loads every texture again. */
	public void func_110549_a(IResourceManager resourceManager) {
		for (Map.Entry<ResourceLocation, ITextureObject> entry : textures.entrySet()) {
			func_110579_a(entry.getKey(), entry.getValue());
		}
	}
}
