package privevel.jsondefs;

/**
 * Definition of a plain pack item.
 */
public class JSONItem extends AJSONItem {
	public JSONItemGeneric item = new JSONItemGeneric();

	public static class JSONItemGeneric {
		/**
		 * What the item is used for, or null for an item with no use of its own.
		 */
		public ItemComponentType type;
	}

	public enum ItemComponentType {
		/** Repaints the entities it is used on. */
		PAINT_GUN,
		/** Shows the parts that fit the empty slot looked at. */
		SCANNER
	}
}
