package privevel.items.components;

import privevel.jsondefs.AJSONItem;

/**
 * An item made from a pack's JSON definition.
 */
public abstract class AItemPack<JSONDefinition extends AJSONItem> extends AItemBase {
	public final JSONDefinition definition;

	public AItemPack(JSONDefinition definition) {
		this.definition = definition;
	}

	@Override
	public String getRegistrationName() {
		return definition.packID + "." + definition.systemName;
	}

	/**
	 * Returns the name players see.
	 */
	public String getItemName() {
		return definition.general.name;
	}
}
