package privevel.mcinterface;

import privevel.baseclasses.ColorRGB;

/**
 * Draws the parts of GUIs on the client's screen, in GUI pixels from its top left.
 */
public interface IInterfaceRender {
	/**
	 * Draws the region of the 256x256 texture, given as "domain:path", whose top left is u, v.
	 */
	void renderTexture(String texture, int x, int y, int width, int height, int u, int v);

	void renderText(String text, int x, int y, ColorRGB color);

	void renderItem(IWrapperItemStack stack, int x, int y);
}
