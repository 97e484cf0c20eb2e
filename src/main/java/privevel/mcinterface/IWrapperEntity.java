package privevel.mcinterface;

import java.util.UUID;

/**
 * Wrapper for one of the game's entities.
 */
public interface IWrapperEntity {
	/**
	 * Returns the entity's UUID, the same on both sides.
	 */
	UUID getID();
}
