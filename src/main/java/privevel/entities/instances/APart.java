package privevel.entities.instances;

import privevel.entities.components.AEntityF_Multipart;
import privevel.jsondefs.JSONPart;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * A part on a vehicle or on another part, such as a seat, whose rider rides along.
 */
public abstract class APart extends AEntityF_Multipart<JSONPart> {
	/** True while the part is not drawn. */
	public boolean isInvisible;
	/** The vehicle the part is on, directly or through other parts, or null. */
	public EntityVehicleF_Physics vehicleOn;

	public APart(AWrapperWorld world, IWrapperNBT data, JSONPart definition) {
		super(world, data, definition);
	}

	/**
	 * Returns true for a part that only stands in for another one, and so draws nothing itself.
	 */
	public boolean isFake() {
		return false;
	}

	/**
	 * Gives the part its definition's variant named as its vehicle's, when it has one, so that it takes the
	 * vehicle's tone. With recursion, the parts on this part follow in turn.
	 */
	public void updateTone(boolean recursive) {
		if (vehicleOn != null) {
			updateSubDefinition(vehicleOn.subDefinition.subName);
		}
		if (recursive) {
			parts.forEach(part -> part.updateTone(true));
		}
	}
}
