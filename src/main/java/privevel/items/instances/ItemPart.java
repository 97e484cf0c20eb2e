package privevel.items.instances;

import privevel.entities.components.AEntityF_Multipart;
import privevel.entities.instances.APart;
import privevel.entities.instances.PartSeat;
import privevel.items.components.AItemPack;
import privevel.jsondefs.JSONPart;
import privevel.jsondefs.JSONPartDefinition;
import privevel.mcinterface.IWrapperNBT;

/**
 * The item of a part, defined in a pack's parts folder.
 */
public class ItemPart extends AItemPack<JSONPart> {
	public ItemPart(JSONPart definition) {
		super(definition);
	}

	/**
	 * Makes the part in a slot of the entity. Seats are the only parts so far.
	 */
	public APart createPart(AEntityF_Multipart<?> entityOn, JSONPartDefinition placementDefinition, int placementSlot, IWrapperNBT data) {
		return new PartSeat(entityOn, placementDefinition, placementSlot, data, definition);
	}
}
