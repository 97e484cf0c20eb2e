package privevel.guis.components;

import privevel.mcinterface.IWrapperItemStack;
import privevel.mcinterface.InterfaceManager;

/**
 * An item drawn inside a button.
 */
public class GUIComponentItem extends AGUIComponent {
	/** The stack drawn, or null for none. */
	public IWrapperItemStack stack;

	public GUIComponentItem(GUIComponentButton button) {
		super((int) button.position.x + 1, (int) button.position.y + 1);
	}

	@Override
	public void render() {
		if (stack != null) {
			InterfaceManager.renderingInterface.renderItem(stack, (int) position.x, (int) position.y);
		}
	}
}
