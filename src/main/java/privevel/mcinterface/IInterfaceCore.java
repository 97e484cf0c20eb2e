package privevel.mcinterface;

import java.io.InputStream;

/**
 * Game services the core uses on both sides.
 */
public interface IInterfaceCore {
	/**
	 * Reports an error to the game's log.
	 */
	void logError(String message);

	/**
	 * Opens a file the loaded packs hold, given from the root of the packs as "/assets/packID/path",
	 * or returns null when no pack has it.
	 */
	InputStream getPackResource(String resourcePath);

	/**
	 * Returns a stack of one of the game's item registered under that name, or null when there is none.
	 */
	IWrapperItemStack getStack(String itemName);

	/**
	 * Returns the name the stack's item is registered under, as "domain:name".
	 */
	String getStackItemName(IWrapperItemStack stack);

	/**
	 * Returns new, empty data.
	 */
	IWrapperNBT getNewNBTWrapper();
}
