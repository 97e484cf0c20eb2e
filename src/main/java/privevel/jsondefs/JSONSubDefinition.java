package privevel.jsondefs;

import java.util.ArrayList;
import java.util.List;

/**
 * One variant of an item definition that comes in several variants.
 */
public class JSONSubDefinition {
	/**
	 * Added to the definition's system name to name this variant's item.
	 */
	public String subName = "";

	/**
	 * What repainting to this variant costs: alternative recipes, each a list of materials written as
	 * "domain:itemName:count", where the domain is a pack's ID for its items and the game's otherwise.
	 */
	public List<List<String>> extraMaterialLists = new ArrayList<List<String>>();

	/**
	 * The custom inventory tabs this variant shows in, replacing the general ones when given.
	 */
	public Object customTabGroups;
}
