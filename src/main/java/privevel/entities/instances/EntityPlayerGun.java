package privevel.entities.instances;

import privevel.entities.components.AEntityF_Multipart;
import privevel.jsondefs.JSONPart;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * The entity that holds the gun a player carries in the hand, as a part of its own.
 */
public class EntityPlayerGun extends AEntityF_Multipart<JSONPart> {
	public EntityPlayerGun(AWrapperWorld world, IWrapperNBT data, JSONPart definition) {
		super(world, data, definition);
	}
}
