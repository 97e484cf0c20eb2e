package privevel.mcinterface;

import privevel.baseclasses.Point3D;
import privevel.blocks.tileentities.instances.TileEntityDecor;
import privevel.items.components.AItemBase;
import privevel.jsondefs.JSONItem;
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

	boolean isCreative();

	boolean isSneaking();

	/**
	 * Returns true if the player holds a pack item of that type in the main hand.
	 */
	boolean isHoldingItemType(JSONItem.ItemComponentType type);

	AWrapperWorld getWorld();

	/**
	 * Returns the position of the player's eyes.
	 */
	Point3D getEyePosition();

	/**
	 * Returns the direction the player looks in, the given distance long.
	 */
	Point3D getLineOfSight(double distance);

	/**
	 * Returns the mod's item the player holds in the main hand, or null for nothing or another item.
	 */
	AItemBase getHeldItem();

	IWrapperInventory getInventory();

	/**
	 * Moves where the player was before this tick by the offset, which the view interpolates from.
	 */
	void addToPriorPosition(Point3D offset);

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
