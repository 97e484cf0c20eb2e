package privevel.mcinterface;

import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.Point3D;
import privevel.rendering.RenderableData;

/**
 * Draws on the client's screen: the parts of screens in GUI pixels from its top left, the HUD's in GUI space, the
 * same pixels with y up.
 */
public interface IInterfaceRender {
	/**
	 * Draws the region of the 256x256 texture, given as "domain:path", whose top left is u, v.
	 */
	void renderTexture(String texture, int x, int y, int width, int height, int u, int v);

	void renderText(String text, int x, int y, ColorRGB color);

	void renderItem(IWrapperItemStack stack, int x, int y);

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
