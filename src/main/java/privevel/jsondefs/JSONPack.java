package privevel.jsondefs;

/**
 * A pack's configuration, read from the packdefinition.json at the top of its assets folder.
 */
public class JSONPack {
	/**
	 * The name shown on the pack's creative tab.
	 */
	public String packName;

	/**
	 * The system name of the item whose icon the pack's tab shows, or null to cycle through its items.
	 */
	public String packItem;
}
