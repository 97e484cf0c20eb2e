package privevel.mcinterface;

import privevel.baseclasses.Point3D;
import privevel.systems.VehicleStat;

/**
 * Wrapper for a player.
 */
public interface IWrapperPlayer extends IWrapperEntity {
	/**
	 * Adds the amount to the player's personal statistic. Only server-side players keep statistics.
	 */
	void awardStat(VehicleStat stat, double amount);

	/**
	 * Returns how often the player has died, or 0 for players that are not server-side.
	 */
	int getDeathCount();

	boolean isSpectator();

	/**
	 * Moves where the player was before this tick by the offset, which the view interpolates from.
	 */
	void addToPriorPosition(Point3D offset);

	AWrapperWorld getWorld();

	/**
	 * Returns where the player's feet are drawn, the given fraction of the way through this tick.
	 */
	Point3D getInterpolatedPosition(float partialTicks);

	/**
	 * Returns the height of the player's eyes above the feet.
	 */
	double getEyeHeight();

	/**
	 * Returns the yaw of the player's body as drawn, the given fraction of the way through this tick.
	 */
	double getInterpolatedBodyYaw(float partialTicks);

	/**
	 * Returns how far the player's feet sit above the seat it rides, in the seat's frame.
	 */
	double getSeatOffset();
}
