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

	/**
	 * How the item's entity is drawn; null for nothing beyond its model.
	 */
	public JSONRendering rendering;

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
	}

	public static class JSONRendering {
		/** The entity's model: a file in the pack's assets folder, such as "models/flatbed.obj"; null for none. */
		public String modelName;
		/** Model objects moved or hidden by animations. */
		public List<JSONAnimatedObject> animatedObjects;
		/** Grip points that pose the limbs of players in the entity's seats or standing near it. */
		public List<JSONPlayerAnimation> playerAnimations;

		/**
		 * The lights of the entity's model, each on one of its objects.
		 */
		public List<JSONLight> lightObjects;

		/**
		 * The particles the model gives off.
		 */
		public List<JSONParticle> particles;
	}
}
