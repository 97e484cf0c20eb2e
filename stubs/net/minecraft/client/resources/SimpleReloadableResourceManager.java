// Stand-in for Minecraft 1.12.2's SimpleReloadableResourceManager: reads assets/<namespace>/<path> from the
// resource packs (folders or zip files) in the order they were added, the last added first.
package net.minecraft.client.resources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

public class SimpleReloadableResourceManager implements IResourceManager {
	private final List<Path> packRoots = new ArrayList<Path>();

	/** What Forge does for each mod file: adds it as a resource pack. */
	public void addResourcePack(File pack) throws IOException {
		packRoots.add(0, pack.isDirectory() ? pack.toPath() : FileSystems.newFileSystem(pack.toPath(), (ClassLoader) null).getPath("/"));
	}

	@Override
	public IResource func_110536_a(ResourceLocation location) throws IOException {
		for (Path root : packRoots) {
			Path file = root.resolve("assets/" + location.func_110624_b() + "/" + location.func_110623_a());
			if (Files.isRegularFile(file)) {
				InputStream stream = Files.newInputStream(file);
				return () -> stream;
			}
		}
		throw new FileNotFoundException(location.toString());
	}
}
