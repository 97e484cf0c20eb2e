package privevel.items.instances;

import privevel.blocks.tileentities.instances.TileEntityDecor;
import privevel.blocks.tileentities.instances.TileEntityFuelPump;
import privevel.items.components.AItemPack;
import privevel.items.components.IItemEntityProvider;
import privevel.jsondefs.JSONDecor;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * The item of a decor, defined in a pack's decors folder.
 */
public class ItemDecor extends AItemPack<JSONDecor> implements IItemEntityProvider {
	public ItemDecor(JSONDecor definition) {
		super(definition);
	}

	@Override
	public TileEntityDecor createEntity(AWrapperWorld world, IWrapperNBT data) {
		return "fuel_pump".equals(definition.decor.type) ? new TileEntityFuelPump(world, data, definition) : new TileEntityDecor(world, data, definition);
	}
}
