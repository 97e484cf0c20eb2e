package privevel.items.components;

import privevel.entities.components.AEntityA_Base;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * An item that makes entities: placed new, or again from their saved data.
 */
public interface IItemEntityProvider {
	AEntityA_Base createEntity(AWrapperWorld world, IWrapperNBT data);
}
