package privevel.items.instances;

import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.items.components.AItemSubTyped;
import privevel.items.components.IItemEntityProvider;
import privevel.jsondefs.JSONSubDefinition;
import privevel.jsondefs.JSONVehicle;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * The item of one variant of a vehicle, defined in a pack's vehicles folder.
 */
public class ItemVehicle extends AItemSubTyped<JSONVehicle> implements IItemEntityProvider {
	public ItemVehicle(JSONVehicle definition, JSONSubDefinition subDefinition) {
		super(definition, subDefinition);
	}

	/**
	 * The vehicle is of this item's variant: a vehicle made again from its data was saved as that variant, whose
	 * item makes it.
	 */
	@Override
	public EntityVehicleF_Physics createEntity(AWrapperWorld world, IWrapperNBT data) {
		data.setString("subName", subDefinition.subName);
		return new EntityVehicleF_Physics(world, data, definition);
	}
}
