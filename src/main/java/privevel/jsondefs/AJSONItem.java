package privevel.jsondefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of every item definition a pack holds.
 */
public abstract class AJSONItem {
	/**
	 * The pack and the file name this definition was read from, set by the pack parser.
	 */
	public transient String packID;
	public transient String systemName;

	/**
	 * Present even when the file has no general section, so such definitions read as having no settings.
	 */
	public JSONGeneral general = new JSONGeneral();

	/**
	 * The variants of this definition, each an item of its own. A definition that lists none has one, named "".
	 */
	public List<JSONSubDefinition> definitions = Collections.singletonList(new JSONSubDefinition());

	/**
	 * Parts of the model painted apart from the base paint, each in one of its options or its default look.
	 */
	public List<JSONPaintGroup> paintGroups = new ArrayList<JSONPaintGroup>();

	public List<JSONPaintGroup> getPaintGroups() {
		return paintGroups;
	}

	/**
	 * Returns the paint group with that key, or null when there is none.
	 */
	public JSONPaintGroup getPaintGroup(String key) {
		for (JSONPaintGroup group : paintGroups) {
			if (key.equals(group.key)) {
				return group;
			}
		}
		return null;
	}

	public static class JSONGeneral {
		/**
		 * The name players see.
		 */
		public String name;

		/**
		 * Textures drawn behind and around this item's tooltip, as "[packID:]path" to the PNG.
		 */
		public String tooltipBackground;
		public String tooltipBorder;

		/**
		 * The pack's custom inventory tabs this item shows in: one name or a list of names.
		 */
		public Object customTabGroups;

		/**
		 * True when the entities of this definition cannot be repainted.
		 */
		public boolean disableRepaint;

		/**
		 * The materials that make the item: alternative recipes, each a list of "domain:itemName:count", where
		 * the domain is a pack's ID for its items and the game's otherwise.
		 */
		public List<List<String>> materialLists;
	}
}
