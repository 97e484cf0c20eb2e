package privevel.mcinterface;

import privevel.blocks.tileentities.instances.TileEntityDecor;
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

	/**
	 * Returns the player's name.
	 */
	String getName();

	/**
	 * Takes as many items matching the stack as it holds from the player's inventory, all of them or none.
	 * Returns true if it took them.
	 */
	boolean removeItems(IWrapperItemStack stack);

	/**
	 * Opens the menu of the decor's inventory for this server-side player, and on the player's client.
	 */
	void openInventoryMenu(TileEntityDecor decor);
}
