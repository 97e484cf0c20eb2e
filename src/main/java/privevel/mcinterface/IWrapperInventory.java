package privevel.mcinterface;

/**
 * Wrapper for an inventory of the game, such as a player's, whose slots are numbered from 0.
 */
public interface IWrapperInventory {
	/**
	 * Returns how many slots the inventory has.
	 */
	int getSize();

	/**
	 * Returns the stack in the slot, which may be empty.
	 */
	IWrapperItemStack getStack(int slot);

	/**
	 * Takes up to that many items out of the slot.
	 */
	void removeFromSlot(int slot, int count);
}
