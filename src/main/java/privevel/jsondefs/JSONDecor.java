package privevel.jsondefs;

/**
 * Definition of a decor: a pack object placed in the world.
 */
public class JSONDecor extends AJSONItem {
}
