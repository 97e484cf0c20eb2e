// Stand-in for Minecraft 1.12.2's IResourceManager: finds a resource in the loaded resource packs.
package net.minecraft.client.resources;

import java.io.IOException;

import net.minecraft.util.ResourceLocation;

public interface IResourceManager {
	/** getResource: throws FileNotFoundException when no pack has it. */
	IResource func_110536_a(ResourceLocation location) throws IOException;
}
