package privevel.jsondefs;

import privevel.baseclasses.Point3D;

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

	/** Present for a seat. */
	public JSONPartSeat seat;

	public static class JSONPartSeat {
		/** A scale for the player riding the seat; null for none. */
		public Point3D playerScale;
	}
}
