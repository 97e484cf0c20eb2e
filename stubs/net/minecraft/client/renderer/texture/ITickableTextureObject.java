// Stand-in for Minecraft 1.12.2's ITickableTextureObject: a texture that changes each tick.
package net.minecraft.client.renderer.texture;

public interface ITickableTextureObject extends ITextureObject {
	/** tick */
	void func_110550_d();
}
