package privevel.items.instances;

import privevel.items.components.AItemPack;
import privevel.jsondefs.JSONPart;

/**
 * The item of a part players interact with, such as a crate, defined in a pack's parts folder.
 */
public class ItemPartInteractable extends AItemPack<JSONPart> {
	public ItemPartInteractable(JSONPart definition) {
		super(definition);
	}
}
