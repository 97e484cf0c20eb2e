package privevel.entities.instances;

import privevel.entities.components.AEntityF_Multipart;
import privevel.jsondefs.JSONPart;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * A part on a vehicle or on another part, such as a seat, whose rider rides along.
 */
public abstract class APart extends AEntityF_Multipart<JSONPart> {
	public APart(AWrapperWorld world, IWrapperNBT data, JSONPart definition) {
		super(world, data, definition);
	}
}
