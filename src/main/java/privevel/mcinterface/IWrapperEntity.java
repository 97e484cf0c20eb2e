package privevel.mcinterface;

import java.util.UUID;

import privevel.baseclasses.Point3D;

/**
 * Wrapper for one of the game's entities.
 */
public interface IWrapperEntity {
	/**
	 * Returns the entity's UUID, the same on both sides.
	 */
	UUID getID();

	/**
	 * Returns where the entity is in its world.
	 */
	Point3D getPosition();
}
