package privevel.jsondefs;

import java.util.List;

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

	/**
	 * The tabs the pack's creative tab offers to sort its items into, or null for none.
	 */
	public List<JSONCustomInventoryTab> customInventoryTabs;

	public static class JSONCustomInventoryTab {
		/**
		 * The name items give in their customTabGroups to show in this tab.
		 */
		public String name;

		/**
		 * The tab's icon texture as "[packID:]path", used when no item icon is given.
		 */
		public String icon;

		/**
		 * The item whose icon the tab shows, as "[packID:]systemName".
		 */
		public String itemIcon;
	}
}
