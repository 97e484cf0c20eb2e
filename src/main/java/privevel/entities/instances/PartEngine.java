package privevel.entities.instances;

import privevel.entities.components.AEntityF_Multipart;
import privevel.jsondefs.JSONPart;
import privevel.jsondefs.JSONPartDefinition;
import privevel.mcinterface.IWrapperNBT;

/**
 * An engine: what guns lock on to in a vehicle.
 */
public class PartEngine extends APart {
	public PartEngine(AEntityF_Multipart<?> entityOn, JSONPartDefinition placementDefinition, int placementSlot, IWrapperNBT data, JSONPart definition) {
		super(entityOn, placementDefinition, placementSlot, data, definition);
	}
}
