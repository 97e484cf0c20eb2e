package privevel.mcinterface;

/**
 * Game services the core uses on the client.
 */
public interface IInterfaceClient {
	/**
	 * Returns the client's world, or null while none is loaded.
	 */
	AWrapperWorld getClientWorld();

	/**
	 * Returns true while the client plays back a recording rather than a running game.
	 */
	boolean isReplayPlayback();

	/**
	 * Returns the client's own player, or null while there is none; always the same wrapper for a player.
	 */
	IWrapperPlayer getClientPlayer();
}
