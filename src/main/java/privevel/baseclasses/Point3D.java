package privevel.baseclasses;

/**
 * A mutable point or vector. Methods that change it return it, so calls chain.
 */
public class Point3D {
	public double x;
	public double y;
	public double z;

	public Point3D() {
	}

	public Point3D(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Point3D set(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Point3D set(Point3D other) {
		return set(other.x, other.y, other.z);
	}

	public Point3D add(double x, double y, double z) {
		return set(this.x + x, this.y + y, this.z + z);
	}

	public Point3D add(Point3D other) {
		return add(other.x, other.y, other.z);
	}

	public Point3D subtract(Point3D other) {
		return add(-other.x, -other.y, -other.z);
	}

	/**
	 * Multiplies component by component.
	 */
	public Point3D multiply(Point3D other) {
		return set(x * other.x, y * other.y, z * other.z);
	}

	public Point3D scale(double factor) {
		return set(x * factor, y * factor, z * factor);
	}

	public Point3D invert() {
		return scale(-1);
	}

	/**
	 * Moves this point a fraction of the way to the end point: 0 leaves it, 1 puts it on the end.
	 */
	public Point3D interpolate(Point3D end, double fraction) {
		return set(x + (end.x - x) * fraction, y + (end.y - y) * fraction, z + (end.z - z) * fraction);
	}

	/**
	 * Rotates this point from the matrix's local frame into the world.
	 */
	public Point3D rotate(RotationMatrix matrix) {
		return set(matrix.m00 * x + matrix.m01 * y + matrix.m02 * z, matrix.m10 * x + matrix.m11 * y + matrix.m12 * z, matrix.m20 * x + matrix.m21 * y + matrix.m22 * z);
	}

	/**
	 * Rotates this point from the world into the matrix's local frame: the inverse of {@link #rotate}.
	 */
	public Point3D reOrigin(RotationMatrix matrix) {
		return set(matrix.m00 * x + matrix.m10 * y + matrix.m20 * z, matrix.m01 * x + matrix.m11 * y + matrix.m21 * z, matrix.m02 * x + matrix.m12 * y + matrix.m22 * z);
	}

	/**
	 * Applies the matrix to this point, translation included.
	 */
	public Point3D transform(TransformationMatrix matrix) {
		return set(matrix.m00 * x + matrix.m01 * y + matrix.m02 * z + matrix.m03, matrix.m10 * x + matrix.m11 * y + matrix.m12 * z + matrix.m13, matrix.m20 * x + matrix.m21 * y + matrix.m22 * z + matrix.m23);
	}

	public double length() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	public double distanceTo(Point3D other) {
		return copy().subtract(other).length();
	}

	public boolean isDistanceToCloserThan(Point3D other, double distance) {
		double deltaX = x - other.x;
		double deltaY = y - other.y;
		double deltaZ = z - other.z;
		return deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ < distance * distance;
	}

	public Point3D copy() {
		return new Point3D(x, y, z);
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof Point3D) {
			Point3D other = (Point3D) object;
			return x == other.x && y == other.y && z == other.z;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
