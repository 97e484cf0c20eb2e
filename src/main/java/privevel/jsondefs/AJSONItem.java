package privevel.jsondefs;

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
}
