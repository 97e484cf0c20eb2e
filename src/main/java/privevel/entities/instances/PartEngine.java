package privevel.entities.instances;

import privevel.entities.components.AEntityF_Multipart;
import privevel.jsondefs.JSONPart;
import privevel.jsondefs.JSONPartDefinition;

/**
 * An engine: what guns lock on to in a vehicle.
 */
public class PartEngine extends APart {
	public PartEngine(AEntityF_Multipart<?> entityOn, JSONPartDefinition placementDefinition, JSONPart definition) {
		super(entityOn, placementDefinition, definition);
	}
}
