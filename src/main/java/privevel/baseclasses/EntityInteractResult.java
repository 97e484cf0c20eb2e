package privevel.baseclasses;

import privevel.entities.components.AEntityB_Existing;

/**
 * An entity a segment hit, and which of its boxes.
 */
public class EntityInteractResult {
	public final AEntityB_Existing entity;
	public final BoundingBox box;
	/** Where the segment entered the box. */
	public final Point3D position;

	public EntityInteractResult(AEntityB_Existing entity, BoundingBox box, Point3D position) {
		this.entity = entity;
		this.box = box;
		this.position = position;
	}
}
