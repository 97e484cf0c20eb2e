package privevel.entities.instances;

import privevel.entities.components.AEntityD_Definable;
import privevel.jsondefs.AJSONItem;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * A part placed on another entity, such as a wheel or a seat on a vehicle.
 */
public abstract class APart<JSONDefinition extends AJSONItem> extends AEntityD_Definable<JSONDefinition> {
	/** True while the part is not drawn. */
	public boolean isInvisible;

	public APart(AWrapperWorld world, IWrapperNBT data, JSONDefinition definition) {
		super(world, data, definition);
	}

	/**
	 * Returns true for a part that only stands in for another one, and so draws nothing itself.
	 */
	public boolean isFake() {
		return false;
	}
}
