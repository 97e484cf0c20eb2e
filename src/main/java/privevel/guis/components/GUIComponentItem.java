package privevel.guis.components;

import privevel.mcinterface.IWrapperItemStack;
import privevel.mcinterface.InterfaceManager;

/**
 * An item drawn inside a button, or on the HUD.
 */
public class GUIComponentItem extends AGUIComponent {
	/** The stack drawn, or null for none. */
	public IWrapperItemStack stack;
	/** How many times its 16 pixels the item is drawn on the HUD. */
	private final float scale;

	/**
	 * An item on the HUD, its position in GUI space with y up.
	 */
	public GUIComponentItem(int x, int y, float scale) {
		super(x, y);
		this.scale = scale;
	}

	public GUIComponentItem(GUIComponentButton button) {
		super((int) button.position.x + 1, (int) button.position.y + 1);
		this.scale = 1;
	}

	@Override
	public void render() {
		if (stack != null) {
			InterfaceManager.renderingInterface.renderItem(stack, (int) position.x, (int) position.y);
		}
	}

	/**
	 * Items may be translucent, so the HUD draws them in its blended pass.
	 */
	@Override
	public void render(AGUIBase gui, int mouseX, int mouseY, boolean renderBright, boolean renderLitTexture, boolean blendingEnabled, float partialTicks) {
		if (blendingEnabled && stack != null) {
			InterfaceManager.renderingInterface.renderItem(stack, position, scale);
		}
	}
}
