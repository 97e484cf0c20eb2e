package privevel.jsondefs;

import java.util.List;

import privevel.baseclasses.Point3D;

/**
 * A slot of an entity where a part is placed.
 */
public class JSONPartDefinition {
	/** Where the part sits, in the entity's frame: at its origin unless given. */
	public Point3D pos = new Point3D();
	/** The types of part the slot takes. */
	public List<String> types;
	/** The part placed here when the entity is made, as "packID:systemName"; null leaves the slot empty. */
	public String defaultPart;
	/** True for a slot whose part players may not take off or swap. */
	public boolean isPermanent;
	/** A scale for the player riding a seat here, on top of the seat's own; null for none. */
	public Point3D playerScale;
	/** True for a part that is not drawn. */
	public boolean isInvisible;
}
