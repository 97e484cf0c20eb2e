package torrirel;

import privevel.items.components.AItemBase;

/**
 * Implemented by every game item that wraps one of the mod's items, telling them from other mods' items.
 */
public interface IBuilderItemInterface {
	AItemBase getItem();
}
