package privevel.guis.components;

import privevel.mcinterface.InterfaceManager;

/**
 * A button the size of an item slot, 18 pixels square, drawn as the slot's frame from the GUI's texture, the square
 * right of a 194 wide panel. Subclasses say what a click does.
 */
public abstract class GUIComponentButton extends AGUIComponent {
	private static final int SIZE = 18;
	private final AGUIBase gui;

	/**
	 * The last argument, true from the one caller, is not read.
	 */
	public GUIComponentButton(AGUIBase gui, int x, int y, boolean renderBackground) {
		super(x, y);
		this.gui = gui;
	}

	public abstract void onClicked(boolean leftClick);

	public boolean isMouseOver(int mouseX, int mouseY) {
		return mouseX >= position.x && mouseX < position.x + SIZE && mouseY >= position.y && mouseY < position.y + SIZE;
	}

	@Override
	public void render() {
		InterfaceManager.renderingInterface.renderTexture(gui.getTexture(), (int) position.x, (int) position.y, SIZE, SIZE, 194, 0);
	}
}
