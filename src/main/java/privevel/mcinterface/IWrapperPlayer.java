package privevel.mcinterface;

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
}
