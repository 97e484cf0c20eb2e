package privevel.rendering;

import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.Point3D;
import privevel.mcinterface.InterfaceManager;

/**
 * Text drawn in the game's font, which is the only font: a font name of null, or any other, draws in it.
 */
public class RenderText {
	/**
	 * Returns the width of the text, in pixels at scale 1.
	 */
	public static float getStringWidth(String text, String fontName) {
		return InterfaceManager.renderingInterface.getStringWidth(text);
	}

	/**
	 * Returns the height of that many lines, in pixels at scale 1.
	 */
	public static float getHeight(int lineCount) {
		return lineCount * InterfaceManager.renderingInterface.getFontHeight();
	}

	/**
	 * Draws the text from its top left at the position, in GUI space with y up. With fitWidth, text wider than
	 * maxWidth is scaled down to fit it. The HUD's text is always drawn lit, at full brightness, so renderLit and
	 * worldLightValue do not change it.
	 */
	public static void drawText(String text, String fontName, Point3D position, ColorRGB color, TextAlignment alignment, float scale, boolean fitWidth, int maxWidth, boolean renderLit, int worldLightValue) {
		float width = getStringWidth(text, fontName) * scale;
		InterfaceManager.renderingInterface.renderText(text, position, color, fitWidth && width > maxWidth ? scale * maxWidth / width : scale);
	}

	public enum TextAlignment {
		/** The position is the text's left edge. */
		LEFT_ALIGNED
	}
}
