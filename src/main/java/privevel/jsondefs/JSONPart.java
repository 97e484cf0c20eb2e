package privevel.jsondefs;

import privevel.baseclasses.Point3D;

/**
 * Definition of a part placed on a vehicle or on another part.
 */
public class JSONPart extends AJSONItem {
	/** Present for a seat. */
	public JSONPartSeat seat;

	public static class JSONPartSeat {
		/** A scale for the player riding the seat; null for none. */
		public Point3D playerScale;
	}
}
