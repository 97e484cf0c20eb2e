package privevel.entities.components;

import java.util.HashMap;
import java.util.Map;

import privevel.baseclasses.ComputedVariable;
import privevel.baseclasses.Point3D;
import privevel.jsondefs.AJSONItem;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * An entity made from a pack definition, with named variables kept in step between the sides.
 */
public abstract class AEntityD_Definable<JSONDefinition extends AJSONItem> extends AEntityB_Existing {
	public final JSONDefinition definition;
	private final Map<String, ComputedVariable> variables = new HashMap<String, ComputedVariable>();
	/** The entity's scale on each axis, and its scale at the start of this tick. */
	public final Point3D scale = new Point3D(1, 1, 1);
	public final Point3D prevScale = new Point3D(1, 1, 1);

	public AEntityD_Definable(AWrapperWorld world, IWrapperNBT data, JSONDefinition definition) {
		super(world, data);
		this.definition = definition;
	}

	/**
	 * Also saves the pack item the entity is made from, which makes it again from the data.
	 */
	@Override
	public IWrapperNBT save(IWrapperNBT data) {
		super.save(data);
		data.setString("packID", definition.packID);
		data.setString("systemName", definition.systemName);
		return data;
	}

	@Override
	public void update() {
		super.update();
		prevScale.set(scale);
	}

	/**
	 * Returns the variable with that key, made at 0 on first use.
	 */
	public ComputedVariable getOrCreateVariable(String variableKey) {
		return variables.computeIfAbsent(variableKey, key -> new ComputedVariable(this, key));
	}
}
