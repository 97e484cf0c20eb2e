/*
 * Draws its text in one colour at the component's position; the text lives in the inherited field,
 * so holders can change it between draws.
 */
package privevel.guis.components;

import privevel.baseclasses.ColorRGB;
import privevel.mcinterface.InterfaceManager;

/**
 * A line of text.
 */
public class GUIComponentLabel extends AGUIComponent {
	private final ColorRGB color;

	public GUIComponentLabel(int x, int y, ColorRGB color, String text) {
		super(x, y);
		this.color = color;
		this.text = text;
	}

	@Override
	public void render() {
		InterfaceManager.renderingInterface.renderText(text, (int) position.x, (int) position.y, color);
	}
}
