package privevel.jsondefs;

import java.util.List;

/**
 * Definition of a vehicle.
 */
public class JSONVehicle extends AJSONItem {
	public List<JSONCollisionGroup> collisionGroups;
	/** The slots for parts. */
	public List<JSONPartDefinition> parts;
}
