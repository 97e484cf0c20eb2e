package privevel.jsondefs;

import privevel.baseclasses.Point3D;

/**
 * Definition of a part placed on a vehicle or on another part.
 */
public class JSONPart extends AJSONItem {
	public JSONPartGeneric generic = new JSONPartGeneric();
	/** Present for a gun, which is placed as one. */
	public JSONPartGun gun;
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

	public static class JSONPartGeneric {
		/** The type of part, which slots name to take it; an "engine" is placed as one. */
		public String type;
		/** The size of the part's box, in blocks. */
		public float width = 0.5F;
		public float height = 0.5F;
	}

	public static class JSONPartGun {
		/** How the gun's tracking cone is aimed, or null for a gun without one. */
		public LockOnType lockOnType;
		/** The cone's half angle around its axis, in degrees, and how far it reaches, in blocks. */
		public double lockMaxAngle;
		public double lockRange;
	}

	public enum LockOnType {
		/** Along the gun's barrel. */
		BORESIGHT
	}
}
