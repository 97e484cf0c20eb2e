package privevel.jsondefs;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of a model painted apart from the base paint, in one of its options or in its default look.
 */
public class JSONPaintGroup {
	/**
	 * Names the group in packets and in saved data.
	 */
	public String key;
	public List<PaintDefinition> options = new ArrayList<PaintDefinition>();

	/**
	 * Returns the option with that sub-name, or null for "" (the default look) or a name the group lacks.
	 */
	public PaintDefinition getDefinition(String subName) {
		for (PaintDefinition option : options) {
			if (subName.equals(option.subName)) {
				return option;
			}
		}
		return null;
	}

	public static class PaintDefinition {
		public String subName;
		/**
		 * Alternative recipes, each a list of materials written as a variant's; none means the option is free.
		 */
		public List<List<String>> materialLists = new ArrayList<List<String>>();

		/**
		 * Returns how many recipes can pay for the option: a free option has one, which takes nothing.
		 */
		public int getRecipeCount() {
			return Math.max(1, materialLists.size());
		}
	}
}
