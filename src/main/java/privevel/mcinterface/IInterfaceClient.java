package privevel.mcinterface;

import privevel.guis.components.AGUIBase;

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

	/**
	 * Shows the GUI on the screen, where it takes the player's input.
	 */
	void showGUI(AGUIBase gui);

	/**
	 * Closes the GUI on the screen.
	 */
	void closeGUI();
}
