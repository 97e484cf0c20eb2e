package privevel.jsondefs;

import privevel.baseclasses.Point3D;

/**
 * A slot of an entity where a part is placed.
 */
public class JSONPartDefinition {
	/** Where the part sits, in the entity's frame. */
	public Point3D pos;
	/** The part placed here when the entity is made, as "packID:systemName"; null leaves the slot empty. */
	public String defaultPart;
	/** A scale for the player riding a seat here, on top of the seat's own; null for none. */
	public Point3D playerScale;
	/** True for a part that is not drawn. */
	public boolean isInvisible;
}
