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
	 * Returns new, empty data.
	 */
	IWrapperNBT getNewNBTWrapper();
}
