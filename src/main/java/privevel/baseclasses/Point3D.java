package privevel.baseclasses;

/**
 * A point or a vector in three dimensions.
 */
public class Point3D {
	public double x;
	public double y;
	public double z;

	public Point3D set(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}
}
