package privevel.guis.components;

import java.util.ArrayList;
import java.util.List;

import privevel.mcinterface.InterfaceManager;

/**
 * Base of the mod's GUIs: a panel of components in the middle of the screen, drawn from the GUI's texture.
 */
public abstract class AGUIBase {
	/** The GUI on the screen that takes the player's input, or null when none is. */
	public static AGUIBase activeInputGUI;
	protected final List<AGUIComponent> components = new ArrayList<AGUIComponent>();
	/** The panel's top left on the screen. */
	protected int guiLeft;
	protected int guiTop;
	/** The size of the screen, in GUI pixels. */
	public int screenWidth;
	public int screenHeight;
	/** The world's light, from 0 to 15, for text not drawn lit; the HUD draws its text lit. */
	public int worldLightValue;

	/**
	 * Lays the GUI out anew in the middle of a screen of that size.
	 */
	public void setupComponentsInit(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		guiLeft = (width - getWidth()) / 2;
		guiTop = (height - getHeight()) / 2;
		components.clear();
		setupComponents();
	}

	/**
	 * Adds the GUI's components, the background first so the others are drawn over it.
	 */
	public void setupComponents() {
		addComponent(createBackground());
	}

	public void addComponent(AGUIComponent component) {
		components.add(component);
	}

	public abstract int getWidth();

	public abstract int getHeight();

	protected GUIComponentCutout createBackground() {
		return new GUIComponentCutout(this, guiLeft, guiTop, getWidth(), getHeight(), 0, 0);
	}

	/**
	 * Returns the GUI's texture, as "domain:path".
	 */
	protected abstract String getTexture();

	protected boolean canStayOpen() {
		return true;
	}

	/**
	 * Draws the components, or closes the GUI once it may no longer stay open.
	 */
	public void render() {
		if (canStayOpen()) {
			for (AGUIComponent component : components) {
				component.render();
			}
		} else {
			close();
		}
	}

	/**
	 * Draws a HUD frame: the visible components without blending, then with it, then their text.
	 */
	public void render(int mouseX, int mouseY, float partialTicks) {
		for (int pass = 0; pass < 2; ++pass) {
			for (AGUIComponent component : components) {
				if (component.visible) {
					component.render(this, mouseX, mouseY, false, false, pass == 1, partialTicks);
				}
			}
		}
		for (AGUIComponent component : components) {
			if (component.visible) {
				component.renderText(false, worldLightValue);
			}
		}
	}

	/**
	 * Gives the player's click to the button under the mouse, if any.
	 */
	public void mouseClicked(int mouseX, int mouseY, boolean leftClick) {
		for (AGUIComponent component : components) {
			if (component instanceof GUIComponentButton && ((GUIComponentButton) component).isMouseOver(mouseX, mouseY)) {
				((GUIComponentButton) component).onClicked(leftClick);
				return;
			}
		}
	}

	/**
	 * Takes the GUI off the screen, if it is on it.
	 */
	public void close() {
		if (activeInputGUI == this) {
			activeInputGUI = null;
			InterfaceManager.clientInterface.closeGUI();
		}
	}
}
