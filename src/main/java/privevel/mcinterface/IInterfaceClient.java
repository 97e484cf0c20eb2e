package privevel.mcinterface;

import privevel.baseclasses.Point3D;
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

	/**
	 * Returns where the point shows on a screen of that size in this frame's view: x and y in its pixels from its
	 * top left, z the point's depth in blocks in front of the camera; null for a point behind it.
	 */
	Point3D projectToScreen(Point3D point, int screenWidth, int screenHeight);

	/**
	 * Returns the view's field of view from top to bottom, in degrees.
	 */
	double getFOV();

	/**
	 * Returns the code of the language the game shows, such as "en_us".
	 */
	String getLanguageName();
}
