package privevel.jsondefs;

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
	 * How the item's entity is drawn; null for nothing beyond its model.
	 */
	public JSONRendering rendering;

	public static class JSONGeneral {
		/**
		 * Textures drawn behind and around this item's tooltip, as "[packID:]path" to the PNG.
		 */
		public String tooltipBackground;
		public String tooltipBorder;

		/**
		 * The pack's custom inventory tabs this item shows in: one name or a list of names.
		 */
		public Object customTabGroups;
	}

	public static class JSONRendering {
		/** Model objects moved or hidden by animations, each listed after the object it applies after. */
		public List<JSONAnimatedObject> animatedObjects;
		/** Grip points that pose the limbs of players in the entity's seats or standing near it. */
		public List<JSONPlayerAnimation> playerAnimations;
	}
}
