package privevel.jsondefs;

import java.util.List;

/**
 * A named object of an entity's model that its animations move or hide.
 */
public class JSONAnimatedObject {
	public String objectName;
	/** An object listed before this one, which this one moves with; null for none. */
	public String applyAfter;
	public List<JSONAnimationDefinition> animations;
}
