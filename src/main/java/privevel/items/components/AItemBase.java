package privevel.items.components;

/**
 * Base of all the mod's items, free of the game's item classes.
 */
public abstract class AItemBase {
	/**
	 * The name this item is registered under, unique across all packs.
	 */
	public abstract String getRegistrationName();
}
