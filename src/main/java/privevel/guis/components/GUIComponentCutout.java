/*
 * Draws a region of its GUI's texture at the component's position, asking the GUI for its texture
 * on each draw rather than keeping it.
 */
package privevel.guis.components;

import privevel.mcinterface.InterfaceManager;

/**
 * A region of the GUI's texture, drawn at its size.
 */
public class GUIComponentCutout extends AGUIComponent {
	private final AGUIBase gui;
	private final int width;
	private final int height;
	/**
	 * Top left of the region in the texture; the GUI's background passes 0, 0 with the panel's
	 * full size.
	 */
	private final int textureU;
	private final int textureV;

	public GUIComponentCutout(AGUIBase gui, int x, int y, int width, int height, int textureU, int textureV) {
		super(x, y);
		this.gui = gui;
		this.width = width;
		this.height = height;
		this.textureU = textureU;
		this.textureV = textureV;
	}

	@Override
	public void render() {
		InterfaceManager.renderingInterface.renderTexture(gui.getTexture(), (int) position.x, (int) position.y, width, height, textureU, textureV);
	}
}
