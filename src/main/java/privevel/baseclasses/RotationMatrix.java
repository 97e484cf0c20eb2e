package privevel.baseclasses;

/**
 * A rotation, kept both as a 3x3 matrix and as its angles in degrees: x is pitch (positive looks down),
 * y is yaw and z is roll, in the game's entity conventions, so a yaw here is an entity yaw. The matrix
 * is yaw times pitch times roll and turns local +Z into the direction an entity with these angles faces.
 */
public class RotationMatrix {
	public final Point3D angles = new Point3D();
	public double m00 = 1, m01, m02;
	public double m10, m11 = 1, m12;
	public double m20, m21, m22 = 1;

	public RotationMatrix set(RotationMatrix other) {
		angles.set(other.angles);
		setMatrix(other.m00, other.m01, other.m02, other.m10, other.m11, other.m12, other.m20, other.m21, other.m22);
		return this;
	}

	private void setMatrix(double a00, double a01, double a02, double a10, double a11, double a12, double a20, double a21, double a22) {
		m00 = a00;
		m01 = a01;
		m02 = a02;
		m10 = a10;
		m11 = a11;
		m12 = a12;
		m20 = a20;
		m21 = a21;
		m22 = a22;
	}

	/**
	 * Sets the rotation to the given angles, in degrees.
	 */
	public RotationMatrix setToAngles(Point3D newAngles) {
		angles.set(newAngles);
		double sinPitch = Math.sin(Math.toRadians(angles.x)), cosPitch = Math.cos(Math.toRadians(angles.x));
		double sinYaw = Math.sin(Math.toRadians(angles.y)), cosYaw = Math.cos(Math.toRadians(angles.y));
		double sinRoll = Math.sin(Math.toRadians(angles.z)), cosRoll = Math.cos(Math.toRadians(angles.z));
		//Columns are where local +X (right), +Y (up) and +Z (forward) end up.
		setMatrix(cosYaw * cosRoll - sinYaw * sinPitch * sinRoll, -cosYaw * sinRoll - sinYaw * sinPitch * cosRoll, -sinYaw * cosPitch,
				cosPitch * sinRoll, cosPitch * cosRoll, -sinPitch,
				sinYaw * cosRoll + cosYaw * sinPitch * sinRoll, -sinYaw * sinRoll + cosYaw * sinPitch * cosRoll, cosYaw * cosPitch);
		return this;
	}

	/**
	 * Sets this to this times the transpose (the inverse) of the other rotation. The angles are left
	 * as they were until {@link #convertToAngles()}.
	 */
	public RotationMatrix multiplyTranspose(RotationMatrix other) {
		setMatrix(m00 * other.m00 + m01 * other.m01 + m02 * other.m02, m00 * other.m10 + m01 * other.m11 + m02 * other.m12, m00 * other.m20 + m01 * other.m21 + m02 * other.m22,
				m10 * other.m00 + m11 * other.m01 + m12 * other.m02, m10 * other.m10 + m11 * other.m11 + m12 * other.m12, m10 * other.m20 + m11 * other.m21 + m12 * other.m22,
				m20 * other.m00 + m21 * other.m01 + m22 * other.m02, m20 * other.m10 + m21 * other.m11 + m22 * other.m12, m20 * other.m20 + m21 * other.m21 + m22 * other.m22);
		return this;
	}

	/**
	 * Recomputes the angles from the matrix.
	 */
	public Point3D convertToAngles() {
		angles.x = Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, -m12))));
		angles.y = Math.toDegrees(Math.atan2(-m02, m22));
		angles.z = Math.toDegrees(Math.atan2(m10, m11));
		return angles;
	}
}
