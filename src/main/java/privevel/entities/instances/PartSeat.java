package privevel.entities.instances;

import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityF_Multipart;
import privevel.jsondefs.JSONPart;
import privevel.jsondefs.JSONPartDefinition;
import privevel.mcinterface.IWrapperNBT;
import privevel.mcinterface.IWrapperPlayer;

/**
 * A part a player rides.
 */
public class PartSeat extends APart {
	/** The scale the rider is drawn at, before the seat's and its slot's player scales. */
	public final Point3D riderScale = new Point3D(1, 1, 1);

	public PartSeat(AEntityF_Multipart<?> entityOn, JSONPartDefinition placementDefinition, int placementSlot, IWrapperNBT data, JSONPart definition) {
		super(entityOn, placementDefinition, placementSlot, data, definition);
	}

	/**
	 * A player's use of the seat, on each side: the server seats the player, facing forwards, when no one rides
	 * the seat. Returns true if the seat was free.
	 */
	public boolean interact(IWrapperPlayer player) {
		boolean free = rider == null;
		if (free && !world.isClient()) {
			setRider(player, true);
		}
		return free;
	}
}
