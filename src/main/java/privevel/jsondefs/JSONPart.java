package privevel.jsondefs;

/**
 * Definition of a part placed on a vehicle or on another part.
 */
public class JSONPart extends AJSONItem {
}
