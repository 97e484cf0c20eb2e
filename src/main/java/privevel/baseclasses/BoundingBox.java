package privevel.baseclasses;

import java.util.EnumSet;
import java.util.Set;

import privevel.jsondefs.JSONCollisionGroup;

/**
 * A box aligned to the world axes, kept as its center and half sizes. The fields are read live, so a
 * caller may grow or shrink the box in place.
 */
public class BoundingBox {
	public final Point3D globalCenter;
	public double widthRadius;
	public double heightRadius;
	public double depthRadius;
	/** What the box collides with, from the collision group it was made for. */
	public final Set<JSONCollisionGroup.CollisionType> collisionTypes = EnumSet.noneOf(JSONCollisionGroup.CollisionType.class);

	public BoundingBox(Point3D globalCenter, double widthRadius, double heightRadius, double depthRadius) {
		this.globalCenter = globalCenter;
		this.widthRadius = widthRadius;
		this.heightRadius = heightRadius;
		this.depthRadius = depthRadius;
	}

	/**
	 * Returns true when the point is inside the box. The second argument, null from the one caller, is not read.
	 */
	public boolean isPointInside(Point3D point, Point3D expansion) {
		return Math.abs(point.x - globalCenter.x) <= widthRadius && Math.abs(point.y - globalCenter.y) <= heightRadius && Math.abs(point.z - globalCenter.z) <= depthRadius;
	}

	public boolean intersects(BoundingBox other) {
		return Math.abs(globalCenter.x - other.globalCenter.x) < widthRadius + other.widthRadius && Math.abs(globalCenter.y - other.globalCenter.y) < heightRadius + other.heightRadius && Math.abs(globalCenter.z - other.globalCenter.z) < depthRadius + other.depthRadius;
	}

	/**
	 * Returns where the segment from start to end first enters the box, or null when it misses it.
	 */
	public BoundingBoxHitResult getIntersection(Point3D start, Point3D end) {
		double[] origin = { start.x, start.y, start.z };
		double[] delta = { end.x - start.x, end.y - start.y, end.z - start.z };
		double[] center = { globalCenter.x, globalCenter.y, globalCenter.z };
		double[] radius = { widthRadius, heightRadius, depthRadius };
		double enter = 0;
		double exit = 1;
		for (int axis = 0; axis < 3; ++axis) {
			double min = center[axis] - radius[axis] - origin[axis];
			double max = center[axis] + radius[axis] - origin[axis];
			if (delta[axis] == 0) {
				if (min > 0 || max < 0) {
					return null;
				}
			} else {
				double near = Math.min(min / delta[axis], max / delta[axis]);
				double far = Math.max(min / delta[axis], max / delta[axis]);
				enter = Math.max(enter, near);
				exit = Math.min(exit, far);
				if (enter > exit) {
					return null;
				}
			}
		}
		return new BoundingBoxHitResult(new Point3D(start.x + delta[0] * enter, start.y + delta[1] * enter, start.z + delta[2] * enter));
	}
}
