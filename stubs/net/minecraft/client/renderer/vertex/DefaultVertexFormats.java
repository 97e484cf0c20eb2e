// Stand-in for Minecraft 1.12.2's DefaultVertexFormats: the formats the mod draws with.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
	/** POSITION_COLOR */
	public static final VertexFormat field_181706_f = new VertexFormat(false, true);
	/** POSITION_TEX */
	public static final VertexFormat field_181707_g = new VertexFormat(true, false);
	/** POSITION_TEX_COLOR */
	public static final VertexFormat field_181709_i = new VertexFormat(true, true);
}
