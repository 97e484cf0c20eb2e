package privevel.items.instances;

import privevel.blocks.tileentities.instances.TileEntityDecor;
import privevel.blocks.tileentities.instances.TileEntityFuelPump;
import privevel.items.components.AItemSubTyped;
import privevel.items.components.IItemEntityProvider;
import privevel.jsondefs.JSONDecor;
import privevel.jsondefs.JSONSubDefinition;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * The item of one variant of a decor, defined in a pack's decors folder.
 */
public class ItemDecor extends AItemSubTyped<JSONDecor> implements IItemEntityProvider {
	public ItemDecor(JSONDecor definition, JSONSubDefinition subDefinition) {
		super(definition, subDefinition);
	}

	/**
	 * The decor is of this item's variant, as a vehicle is of its item's.
	 */
	@Override
	public TileEntityDecor createEntity(AWrapperWorld world, IWrapperNBT data) {
		data.setString("subName", subDefinition.subName);
		return "fuel_pump".equals(definition.decor.type) ? new TileEntityFuelPump(world, data, definition) : new TileEntityDecor(world, data, definition);
	}
}
