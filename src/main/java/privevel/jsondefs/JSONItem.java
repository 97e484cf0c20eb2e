package privevel.jsondefs;

/**
 * Definition of a plain pack item.
 */
public class JSONItem extends AJSONItem {
}
