package privevel.mcinterface;

/**
 * Wrapper for a stack of items. An empty stack stands for no items; there is no null stack.
 */
public interface IWrapperItemStack {
	/**
	 * Returns how many items the stack holds, 0 for an empty stack.
	 */
	int getSize();

	boolean isEmpty();

	/**
	 * Returns true if the other stack holds the same item with the same data, whatever the sizes.
	 */
	boolean isCompleteMatch(IWrapperItemStack other);

	/**
	 * Replaces the stack's data with the given data.
	 */
	void setData(IWrapperNBT data);
}
