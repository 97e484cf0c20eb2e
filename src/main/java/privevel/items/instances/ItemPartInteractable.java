package privevel.items.instances;

import privevel.items.components.AItemPart;
import privevel.jsondefs.JSONPart;
import privevel.jsondefs.JSONSubDefinition;

/**
 * The item of one variant of a part, defined in a pack's parts folder; one with an inventory, such as a crate, is opened from the hand.
 */
public class ItemPartInteractable extends AItemPart {
	public ItemPartInteractable(JSONPart definition, JSONSubDefinition subDefinition) {
		super(definition, subDefinition);
	}
}
