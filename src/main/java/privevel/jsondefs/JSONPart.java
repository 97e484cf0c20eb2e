package privevel.jsondefs;

/**
 * Definition of a part placed on a vehicle or on another part.
 */
public class JSONPart extends AJSONItem {
	public JSONPartInteractable interactable = new JSONPartInteractable();

	public static class JSONPartInteractable {
		/**
		 * Rows of 9 slots in the part's inventory, 0 for none. Held in the hand, the part's item opens it.
		 */
		public int inventoryUnits;
	}
}
