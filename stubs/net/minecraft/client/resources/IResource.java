// Stand-in for Minecraft 1.12.2's IResource: one opened resource.
package net.minecraft.client.resources;

import java.io.InputStream;

public interface IResource {
	/** getInputStream */
	InputStream func_110527_b();
}
