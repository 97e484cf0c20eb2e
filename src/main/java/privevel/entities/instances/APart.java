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

	public APart(AWrapperWorld world, IWrapperNBT data, JSONPart definition) {
		super(world, data, definition);
	}

	/**
	 * Returns true for a part that only stands in for another one, and so draws nothing itself.
	 */
	public boolean isFake() {
		return false;
	}
}
