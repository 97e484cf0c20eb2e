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
	 * How the item's entity is drawn, or null when the definition says nothing about it.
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
