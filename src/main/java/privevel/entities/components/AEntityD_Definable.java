package privevel.entities.components;

import java.util.HashMap;
import java.util.Map;

import privevel.baseclasses.ComputedVariable;
import privevel.baseclasses.Point3D;
import privevel.jsondefs.AJSONItem;
import privevel.jsondefs.JSONPaintGroup;
import privevel.jsondefs.JSONSubDefinition;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * An entity made from a pack definition, with named variables kept in step between the sides.
 */
public abstract class AEntityD_Definable<JSONDefinition extends AJSONItem> extends AEntityB_Existing {
	/** Saved data keys of the paint groups' options, each followed by its group's key. */
	private static final String PAINT_OPTION_KEY = "paintOption_";

	public final JSONDefinition definition;
	/** The variant of the definition the entity shows: its base paint. */
	public JSONSubDefinition subDefinition;
	private final Map<String, ComputedVariable> variables = new HashMap<String, ComputedVariable>();
	/** The options the paint groups show; a group not in here shows its default look. */
	private final Map<JSONPaintGroup, JSONPaintGroup.PaintDefinition> paintOptions = new HashMap<JSONPaintGroup, JSONPaintGroup.PaintDefinition>();
	/** On once the entity has been repainted. */
	public final ComputedVariable repaintedVar = getOrCreateVariable("repainted");
	/** The entity's scale on each axis, and its scale at the start of this tick. */
	public final Point3D scale = new Point3D(1, 1, 1);
	public final Point3D prevScale = new Point3D(1, 1, 1);

	public AEntityD_Definable(AWrapperWorld world, IWrapperNBT data, JSONDefinition definition) {
		super(world, data);
		this.definition = definition;
		updateSubDefinition(data.getString("subName"));
		for (JSONPaintGroup group : definition.getPaintGroups()) {
			setPaintOption(group, group.getDefinition(data.getString(PAINT_OPTION_KEY + group.key)));
		}
	}

	/**
	 * Also saves the pack item the entity is made from, which makes it again from the data, and its paint.
	 */
	@Override
	public IWrapperNBT save(IWrapperNBT data) {
		super.save(data);
		data.setString("packID", definition.packID);
		data.setString("systemName", definition.systemName);
		data.setString("subName", subDefinition.subName);
		paintOptions.forEach((group, option) -> data.setString(PAINT_OPTION_KEY + group.key, option.subName));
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

	/**
	 * Switches the entity to the definition's variant with that sub-name; a name the definition lacks changes
	 * nothing.
	 */
	public void updateSubDefinition(String subName) {
		for (JSONSubDefinition variant : definition.definitions) {
			if (variant.subName.equals(subName)) {
				subDefinition = variant;
			}
		}
	}

	/**
	 * Returns the option the group shows, or null when it shows its default look.
	 */
	public JSONPaintGroup.PaintDefinition getPaintOption(JSONPaintGroup group) {
		return paintOptions.get(group);
	}

	/**
	 * Makes the group show the option, or its default look for null.
	 */
	public void setPaintOption(JSONPaintGroup group, JSONPaintGroup.PaintDefinition option) {
		if (option != null) {
			paintOptions.put(group, option);
		} else {
			paintOptions.remove(group);
		}
	}
}
