package privevel.mcinterface;

/**
 * Game services the core uses on both sides.
 */
public interface IInterfaceCore {
	/**
	 * Reports an error to the game's log.
	 */
	void logError(String message);
}
