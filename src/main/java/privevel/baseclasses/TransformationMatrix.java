/*
 * Holds an affine transform as sixteen public fields and changes it in place: resetTransforms
 * gives the identity, setTranslation overwrites the last column, and applyRotation, applyScaling
 * and multiply each multiply by another matrix on the right. Each returns this, so calls chain. A
 * chain of translate, rotate and translate back turns points about a center.
 */
package privevel.baseclasses;

/**
 * A 4x4 affine transform, row-major with the translation in m03, m13 and m23. The apply and multiply
 * methods multiply on the right, so the last one applied acts on a point first.
 */
public class TransformationMatrix {
	/**
	 * The bottom row stays 0, 0, 0, 1 as long as every matrix multiplied or copied in has that
	 * row.
	 */
	public double m00 = 1, m01, m02, m03;
	public double m10, m11 = 1, m12, m13;
	public double m20, m21, m22 = 1, m23;
	public double m30, m31, m32, m33 = 1;

	public TransformationMatrix set(TransformationMatrix other) {
		return set(other.m00, other.m01, other.m02, other.m03, other.m10, other.m11, other.m12, other.m13, other.m20, other.m21, other.m22, other.m23, other.m30, other.m31, other.m32, other.m33);
	}

	private TransformationMatrix set(double a00, double a01, double a02, double a03, double a10, double a11, double a12, double a13, double a20, double a21, double a22, double a23, double a30, double a31, double a32, double a33) {
		m00 = a00;
		m01 = a01;
		m02 = a02;
		m03 = a03;
		m10 = a10;
		m11 = a11;
		m12 = a12;
		m13 = a13;
		m20 = a20;
		m21 = a21;
		m22 = a22;
		m23 = a23;
		m30 = a30;
		m31 = a31;
		m32 = a32;
		m33 = a33;
		return this;
	}

	public TransformationMatrix resetTransforms() {
		return set(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1);
	}

	/**
	 * Replaces the translation, leaving the rest of the transform.
	 */
	public TransformationMatrix setTranslation(double x, double y, double z) {
		// Only the last column is written, so the new translation is not passed through any
		// rotation or scale already held.
		m03 = x;
		m13 = y;
		m23 = z;
		return this;
	}

	public TransformationMatrix setTranslation(Point3D translation) {
		return setTranslation(translation.x, translation.y, translation.z);
	}

	/**
	 * The rotation gets a zero translation column, so only the 3x3 part changes and the existing
	 * translation is kept.
	 */
	public TransformationMatrix applyRotation(RotationMatrix rotation) {
		return multiply(rotation.m00, rotation.m01, rotation.m02, 0, rotation.m10, rotation.m11, rotation.m12, 0, rotation.m20, rotation.m21, rotation.m22, 0);
	}

	/**
	 * For example, identity translated by (1, 0, 0) and then scaled by (2, 2, 2) maps the point
	 * (1, 0, 0) to (3, 0, 0), because the scale acts first.
	 */
	public TransformationMatrix applyScaling(Point3D scaling) {
		return multiply(scaling.x, 0, 0, 0, 0, scaling.y, 0, 0, 0, 0, scaling.z, 0);
	}

	public TransformationMatrix multiply(TransformationMatrix other) {
		return multiply(other.m00, other.m01, other.m02, other.m03, other.m10, other.m11, other.m12, other.m13, other.m20, other.m21, other.m22, other.m23, other.m30, other.m31, other.m32, other.m33);
	}

	private TransformationMatrix multiply(double b00, double b01, double b02, double b03, double b10, double b11, double b12, double b13, double b20, double b21, double b22, double b23) {
		return multiply(b00, b01, b02, b03, b10, b11, b12, b13, b20, b21, b22, b23, 0, 0, 0, 1);
	}

	/**
	 * Every product is computed from the old fields while the arguments are evaluated, before set
	 * writes any field, so multiplying a matrix by itself still works.
	 */
	private TransformationMatrix multiply(double b00, double b01, double b02, double b03, double b10, double b11, double b12, double b13, double b20, double b21, double b22, double b23, double b30, double b31, double b32, double b33) {
		return set(m00 * b00 + m01 * b10 + m02 * b20 + m03 * b30, m00 * b01 + m01 * b11 + m02 * b21 + m03 * b31, m00 * b02 + m01 * b12 + m02 * b22 + m03 * b32, m00 * b03 + m01 * b13 + m02 * b23 + m03 * b33,
				m10 * b00 + m11 * b10 + m12 * b20 + m13 * b30, m10 * b01 + m11 * b11 + m12 * b21 + m13 * b31, m10 * b02 + m11 * b12 + m12 * b22 + m13 * b32, m10 * b03 + m11 * b13 + m12 * b23 + m13 * b33,
				m20 * b00 + m21 * b10 + m22 * b20 + m23 * b30, m20 * b01 + m21 * b11 + m22 * b21 + m23 * b31, m20 * b02 + m21 * b12 + m22 * b22 + m23 * b32, m20 * b03 + m21 * b13 + m22 * b23 + m23 * b33,
				m30 * b00 + m31 * b10 + m32 * b20 + m33 * b30, m30 * b01 + m31 * b11 + m32 * b21 + m33 * b31, m30 * b02 + m31 * b12 + m32 * b22 + m33 * b32, m30 * b03 + m31 * b13 + m32 * b23 + m33 * b33);
	}
}
