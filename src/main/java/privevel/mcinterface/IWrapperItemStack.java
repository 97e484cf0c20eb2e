package privevel.mcinterface;

/**
 * Wrapper for a stack of one of the game's items.
 */
public interface IWrapperItemStack {
	/**
	 * Returns how many items the stack holds: 0 when it is empty.
	 */
	int getSize();

	/**
	 * Returns true when both stacks hold the same item, whatever their sizes.
	 */
	boolean isCompleteMatch(IWrapperItemStack other);
}
