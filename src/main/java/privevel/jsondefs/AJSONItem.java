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
}
