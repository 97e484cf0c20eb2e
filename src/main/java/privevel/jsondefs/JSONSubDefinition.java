package privevel.jsondefs;

/**
 * One variant of an item definition that comes in several variants.
 */
public class JSONSubDefinition {
	/**
	 * The custom inventory tabs this variant shows in, replacing the general ones when given.
	 */
	public Object customTabGroups;
}
