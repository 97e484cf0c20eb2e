package privevel.items.instances;

import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.items.components.AItemPack;
import privevel.items.components.IItemEntityProvider;
import privevel.jsondefs.JSONVehicle;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * The item of a vehicle, defined in a pack's vehicles folder.
 */
public class ItemVehicle extends AItemPack<JSONVehicle> implements IItemEntityProvider {
	public ItemVehicle(JSONVehicle definition) {
		super(definition);
	}

	@Override
	public EntityVehicleF_Physics createEntity(AWrapperWorld world, IWrapperNBT data) {
		return new EntityVehicleF_Physics(world, data, definition);
	}
}
