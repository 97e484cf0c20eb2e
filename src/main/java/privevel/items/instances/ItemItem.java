package privevel.items.instances;

import privevel.items.components.AItemPack;
import privevel.jsondefs.JSONItem;

/**
 * A plain pack item, defined in a pack's items folder.
 */
public class ItemItem extends AItemPack<JSONItem> {
	public ItemItem(JSONItem definition) {
		super(definition);
	}
}
