package privevel.mcinterface;

import java.util.UUID;

import privevel.baseclasses.BoundingBox;
import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityB_Existing;

/**
 * Wrapper for one of the game's entities. Points it returns are new, so callers may change them.
 */
public interface IWrapperEntity {
	/**
	 * Returns the entity's UUID, the same on both sides.
	 */
	UUID getID();

	/**
	 * Returns false once the entity is gone from its world.
	 */
	boolean isValid();

	/**
	 * Returns the position of the entity's feet.
	 */
	Point3D getPosition();

	/**
	 * Returns the velocity in blocks a tick.
	 */
	Point3D getVelocity();

	void setVelocity(Point3D velocity);

	/**
	 * Returns the entity's box where it is now, centred on it horizontally, its bottom at its feet.
	 */
	BoundingBox getBounds();

	/**
	 * Returns the mod's entity this one rides, or null.
	 */
	AEntityB_Existing getEntityRiding();

	/**
	 * Seats the entity on the mod's entity, through a game entity that the game's riding carries it on, or, given
	 * null, takes it off.
	 */
	void setRiding(AEntityB_Existing entityToRide);

	/**
	 * The yaw of the head and of the body, in degrees, as {@link privevel.baseclasses.RotationMatrix} angles.
	 */
	double getYaw();

	void setYaw(double yaw);

	double getBodyYaw();

	void setBodyYaw(double yaw);

	/**
	 * Moves the entity to the position a vehicle carries it to, on or off the vehicle's floor.
	 */
	void carryPosition(Point3D position, boolean onGround);

	/**
	 * Moves the entity to the position's x and z, keeping its height.
	 */
	void correctHorizontalPosition(Point3D position);

	/**
	 * Puts the entity's feet at the height, under a ceiling, and stops it rising.
	 */
	void correctCeilingPosition(double feetHeight);
}
