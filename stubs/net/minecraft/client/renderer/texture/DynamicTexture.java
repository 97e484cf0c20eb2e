// Stand-in for Minecraft 1.12.2's DynamicTexture: a texture drawn by code. The mod only names the type.
package net.minecraft.client.renderer.texture;

public abstract class DynamicTexture implements ITextureObject {
}
