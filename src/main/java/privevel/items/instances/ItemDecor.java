package privevel.items.instances;

import privevel.items.components.AItemPack;
import privevel.jsondefs.JSONDecor;

/**
 * The item of a decor, defined in a pack's decors folder.
 */
public class ItemDecor extends AItemPack<JSONDecor> {
	public ItemDecor(JSONDecor definition) {
		super(definition);
	}
}
