package privevel.mcinterface;

import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.Point3D;
import privevel.rendering.RenderableData;
import privevel.rendering.dynamiclight.DynamicLightVoxelWindow;

/**
 * Draws on the client: the parts of GUIs on the screen, in GUI pixels from its top left, the HUD's in GUI space,
 * the same pixels with y up, and the dynamic lights.
 */
public interface IInterfaceRender {
	/**
	 * Draws the region of the 256x256 texture, given as "domain:path", whose top left is u, v.
	 */
	void renderTexture(String texture, int x, int y, int width, int height, int u, int v);

	void renderText(String text, int x, int y, ColorRGB color);

	void renderItem(IWrapperItemStack stack, int x, int y);

	/**
	 * Returns the GL calls of the dynamic lights, or null when this context cannot draw them.
	 * Ask only once the game's GL context exists.
	 */
	IInterfaceDynamicLightingGL getDynamicLightGL();

	/**
	 * Returns how hard it rains in the world, 0 to 1.
	 */
	float getRainLevel(AWrapperWorld world, float partialTicks);

	/**
	 * Returns how much daylight reaches the position: 1 outdoors at noon, 0 at night or under cover.
	 */
	float getDaylight(AWrapperWorld world, Point3D position);

	/**
	 * Writes the 16x16x16 blocks of the section (coordinates are blocks shifted by 4) into the window as empty,
	 * solid or shaped. Returns false when the section is not loaded or lies outside the world's height.
	 */
	boolean readDynamicLightSection(AWrapperWorld world, int sectionX, int sectionY, int sectionZ, DynamicLightVoxelWindow window);

	/**
	 * Has the world light again the count boxes of inclusive block bounds in the array, six ints each
	 * (min x, y, z, max x, y, z). The array is reused after this returns.
	 */
	void markLightSectionsDirty(int[] boxes, int count);

	/**
	 * Draws the stack scaled from the top left of its 16 pixels at the position, in GUI space with y up.
	 */
	void renderItem(IWrapperItemStack stack, Point3D position, float scale);

	/**
	 * Draws the text scaled from its top left at the position, in GUI space with y up.
	 */
	void renderText(String text, Point3D position, ColorRGB color, float scale);

	/**
	 * Returns the width of the text in the game's font, in pixels at scale 1.
	 */
	int getStringWidth(String text);

	/**
	 * Returns the height of a line of the game's font, in pixels at scale 1.
	 */
	int getFontHeight();

	/**
	 * Draws the vertices with their transform in the space of the pass drawn in.
	 */
	void renderVertices(RenderableData data);
}
