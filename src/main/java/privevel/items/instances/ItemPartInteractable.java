package privevel.items.instances;

import privevel.items.components.AItemPart;
import privevel.jsondefs.JSONPart;

/**
 * The item of a part, defined in a pack's parts folder; one with an inventory, such as a crate, is opened from the hand.
 */
public class ItemPartInteractable extends AItemPart {
	public ItemPartInteractable(JSONPart definition) {
		super(definition);
	}
}
