package privevel.entities.instances;

import privevel.baseclasses.ComputedVariable;
import privevel.jsondefs.JSONVehicle;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * A vehicle placed in the world from its pack item.
 */
public class EntityVehicleF_Physics extends AEntityVehicleD_Moving {
	/** On while the vehicle is locked. */
	public final ComputedVariable lockedVar = getOrCreateVariable("locked");
	/** True once the vehicle is wrecked, when guns no longer take it for a target. */
	public boolean outOfHealth;

	public EntityVehicleF_Physics(AWrapperWorld world, IWrapperNBT data, JSONVehicle definition) {
		super(world, data, definition);
	}
}
