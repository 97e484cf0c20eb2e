package privevel.blocks.tileentities.instances;

import privevel.entities.components.AEntityD_Definable;
import privevel.entities.instances.EntityInventoryContainer;
import privevel.jsondefs.JSONDecor;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;
import privevel.mcinterface.IWrapperPlayer;
import privevel.mcinterface.InterfaceManager;

/**
 * A decor placed in the world.
 */
public class TileEntityDecor extends AEntityD_Definable<JSONDecor> {
	/** The decor's inventory, which has no slots when its definition gives it none. */
	public final EntityInventoryContainer inventory;

	public TileEntityDecor(AWrapperWorld world, IWrapperNBT data, JSONDecor definition) {
		super(world, data, definition);
		this.inventory = new EntityInventoryContainer(world, data.getData("inventory"), definition.decor.inventoryUnits * EntityInventoryContainer.SLOTS_PER_UNIT);
	}

	/**
	 * A player's interaction with the decor, on each side. A decor with an inventory opens its menu from the
	 * server. Returns true if the decor took the interaction.
	 */
	public boolean interact(IWrapperPlayer player) {
		if (inventory.getSize() > 0 && !world.isClient()) {
			player.openInventoryMenu(this);
		}
		return inventory.getSize() > 0;
	}

	@Override
	public IWrapperNBT save(IWrapperNBT data) {
		super.save(data);
		data.setData("inventory", inventory.save(InterfaceManager.coreInterface.getNewNBTWrapper()));
		return data;
	}

	@Override
	public void remove() {
		super.remove();
		inventory.remove();
	}
}
