package privevel.items.components;

import privevel.jsondefs.AJSONItem;
import privevel.jsondefs.JSONSubDefinition;

/**
 * A pack item made from one variant of its definition.
 */
public abstract class AItemSubTyped<JSONDefinition extends AJSONItem> extends AItemPack<JSONDefinition> {
	public final JSONSubDefinition subDefinition;

	public AItemSubTyped(JSONDefinition definition, JSONSubDefinition subDefinition) {
		super(definition);
		this.subDefinition = subDefinition;
	}

	/**
	 * Each variant is an item of its own, named by its sub-name after the definition's.
	 */
	@Override
	public String getRegistrationName() {
		return super.getRegistrationName() + subDefinition.subName;
	}
}
