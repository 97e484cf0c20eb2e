package privevel.jsondefs;

/**
 * Definition of a decor: a pack object placed in the world.
 */
public class JSONDecor extends AJSONItem {
	/**
	 * Present even when the file has no decor section, so such decors are plain ones with no inventory.
	 */
	public JSONDecorMain decor = new JSONDecorMain();

	public static class JSONDecorMain {
		/**
		 * What the decor does: "fuel_pump" for a fuel pump; absent for a plain decor.
		 */
		public String type;

		/**
		 * Rows of 9 slots in the decor's inventory, 0 for none.
		 */
		public int inventoryUnits;
	}
}
