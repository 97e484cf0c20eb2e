package privevel.baseclasses;

/**
 * Where a segment hit a box.
 */
public class BoundingBoxHitResult {
	public final Point3D position;

	public BoundingBoxHitResult(Point3D position) {
		this.position = position;
	}
}
