// Stand-in for Minecraft 1.12.2's VertexFormat: which parts a vertex has besides its position.
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
	public final boolean hasTexture;
	public final boolean hasColor;

	public VertexFormat(boolean hasTexture, boolean hasColor) {
		this.hasTexture = hasTexture;
		this.hasColor = hasColor;
	}
}
