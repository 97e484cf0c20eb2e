package privevel.entities.components;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import privevel.baseclasses.ComputedVariable;
import privevel.jsondefs.AJSONItem;
import privevel.mcinterface.AWrapperWorld;

/**
 * An entity made from a pack definition, with named variables kept in step between the sides.
 */
public abstract class AEntityD_Definable<JSONDefinition extends AJSONItem> extends AEntityB_Existing {
	public final JSONDefinition definition;
	private final Map<String, ComputedVariable> variables = new HashMap<String, ComputedVariable>();

	public AEntityD_Definable(AWrapperWorld world, UUID uniqueUUID, JSONDefinition definition) {
		super(world, uniqueUUID);
		this.definition = definition;
	}

	/**
	 * Returns the variable with that key, made at 0 on first use.
	 */
	public ComputedVariable getOrCreateVariable(String variableKey) {
		return variables.computeIfAbsent(variableKey, key -> new ComputedVariable(this, key));
	}
}
