package privevel.items.instances;

import privevel.jsondefs.JSONPart;

/**
 * The item of a part players interact with, such as a crate, defined in a pack's parts folder.
 */
public class ItemPartInteractable extends ItemPart {
	public ItemPartInteractable(JSONPart definition) {
		super(definition);
	}
}
