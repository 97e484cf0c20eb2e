package privevel.items.components;

import privevel.entities.components.AEntityF_Multipart;
import privevel.entities.instances.APart;
import privevel.entities.instances.PartEngine;
import privevel.entities.instances.PartGun;
import privevel.entities.instances.PartSeat;
import privevel.jsondefs.JSONPart;
import privevel.jsondefs.JSONPartDefinition;
import privevel.jsondefs.JSONSubDefinition;
import privevel.mcinterface.IWrapperItemStack;
import privevel.mcinterface.IWrapperNBT;
import privevel.mcinterface.InterfaceManager;

/**
 * The item of one variant of a part, defined in a pack's parts folder.
 */
public abstract class AItemPart extends AItemSubTyped<JSONPart> {
	public AItemPart(JSONPart definition, JSONSubDefinition subDefinition) {
		super(definition, subDefinition);
	}

	/**
	 * Returns true if the part fits the slot: the slot takes its type. Slots take parts on every variant of their
	 * entity, so the variant and the flag are not read.
	 */
	public boolean isPartValidForPackDef(JSONPartDefinition placementDefinition, JSONSubDefinition subDefinition, boolean checkSubNames) {
		return placementDefinition.types != null && placementDefinition.types.contains(definition.generic.type);
	}

	/**
	 * Returns a stack of one of this item. The argument, null from the one caller, is not read.
	 */
	public IWrapperItemStack getNewStack(IWrapperNBT data) {
		return InterfaceManager.coreInterface.getStack(InterfaceManager.coreModID + ":" + getRegistrationName());
	}

	/**
	 * Makes the part in the slot of the entity from its data: a seat, a gun or an engine; other parts are not placed
	 * yet, which is reported. A new part is of this item's variant; one made again from its saved data keeps its own.
	 */
	public APart createPart(AEntityF_Multipart<?> entityOn, JSONPartDefinition placementDefinition, int placementSlot, IWrapperNBT data) {
		if (data.getString("uniqueUUID").isEmpty()) {
			data.setString("subName", subDefinition.subName);
		}
		if (definition.seat != null) {
			return new PartSeat(entityOn, placementDefinition, placementSlot, data, definition);
		} else if (definition.gun != null) {
			return new PartGun(entityOn, placementDefinition, placementSlot, data, definition);
		} else if ("engine".equals(definition.generic.type)) {
			return new PartEngine(entityOn, placementDefinition, placementSlot, data, definition);
		}
		InterfaceManager.coreInterface.logError("Cannot place part " + getRegistrationName() + ": only seats, guns and engines are placed");
		return null;
	}
}
