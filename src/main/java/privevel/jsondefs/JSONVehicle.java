package privevel.jsondefs;

import java.util.List;

/**
 * Definition of a vehicle.
 */
public class JSONVehicle extends AJSONItem {
	public List<JSONCollisionGroup> collisionGroups;
	/** The slots for parts, numbered from 0 in this order. */
	public List<JSONPartDefinition> parts;
}
