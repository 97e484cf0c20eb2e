package privevel.entities.instances;

import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityF_Multipart;
import privevel.jsondefs.JSONPart;
import privevel.jsondefs.JSONPartDefinition;
import privevel.mcinterface.IWrapperNBT;

/**
 * A part a player rides.
 */
public class PartSeat extends APart {
	/** The scale the rider is drawn at, before the seat's and its slot's player scales. */
	public final Point3D riderScale = new Point3D(1, 1, 1);

	public PartSeat(AEntityF_Multipart<?> entityOn, JSONPartDefinition placementDefinition, int placementSlot, IWrapperNBT data, JSONPart definition) {
		super(entityOn, placementDefinition, placementSlot, data, definition);
	}
}
