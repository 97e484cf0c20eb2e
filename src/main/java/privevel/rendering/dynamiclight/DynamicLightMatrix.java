package privevel.rendering.dynamiclight;

/**
 * Column-major {@code float[16]} matrix ops ({@code m[column*4 + row]}).
 */
public final class DynamicLightMatrix {
	private DynamicLightMatrix() {}

	/** Writes the identity, reusing the array. */
	public static float[] identity(float[] m) {
		for (int i = 0; i < 16; i++) {
			// i % 5 == 0 picks indices 0, 5, 10 and 15, which form the diagonal.
			m[i] = (i % 5 == 0) ? 1f : 0f;
		}
		return m;
	}

	/**
	 * {@code out = a * b} (column-vector convention: apply {@code b} first). {@code out} may alias either input.
	 */
	public static float[] mul(float[] a, float[] b, float[] out) {
		// Each output entry reads a whole row of a and column of b, so writing in place would
		// corrupt later entries.
		float[] r = (out == a || out == b) ? new float[16] : out;
		for (int c = 0; c < 4; c++) {
			for (int row = 0; row < 4; row++) {
				r[c * 4 + row] = a[row] * b[c * 4] + a[4 + row] * b[c * 4 + 1] + a[8 + row] * b[c * 4 + 2] + a[12 + row] * b[c * 4 + 3];
			}
		}
		if (r != out) {
			System.arraycopy(r, 0, out, 0, 16);
		}
		return out;
	}

	/**
	 * General 4x4 inverse. Singular input is copied through unchanged rather than divided by zero. {@code out} may alias {@code m}.
	 */
	public static float[] invert(float[] m, float[] out) {
		// 2x2 determinants of the first two and last two columns, combined into the determinant on
		// the next lines.
		float a = m[0] * m[5] - m[1] * m[4];
		float b = m[0] * m[6] - m[2] * m[4];
		float c = m[0] * m[7] - m[3] * m[4];
		float d = m[1] * m[6] - m[2] * m[5];
		float e = m[1] * m[7] - m[3] * m[5];
		float f = m[2] * m[7] - m[3] * m[6];
		float g = m[8] * m[13] - m[9] * m[12];
		float h = m[8] * m[14] - m[10] * m[12];
		float i = m[8] * m[15] - m[11] * m[12];
		float j = m[9] * m[14] - m[10] * m[13];
		float k = m[9] * m[15] - m[11] * m[13];
		float l = m[10] * m[15] - m[11] * m[14];
		float det = a * l - b * k + c * j + d * i - e * h + f * g;
		// Only an exactly zero determinant is caught. Near-singular input is still inverted.
		if (det == 0f) {
			if (out != m) {
				System.arraycopy(m, 0, out, 0, 16);
			}
			return out;
		}
		det = 1f / det;
		// Results go to a temporary because out may alias m, which every entry still reads.
		float[] r = new float[16];
		r[0] = (m[5] * l - m[6] * k + m[7] * j) * det;
		r[1] = (-m[1] * l + m[2] * k - m[3] * j) * det;
		r[2] = (m[13] * f - m[14] * e + m[15] * d) * det;
		r[3] = (-m[9] * f + m[10] * e - m[11] * d) * det;
		r[4] = (-m[4] * l + m[6] * i - m[7] * h) * det;
		r[5] = (m[0] * l - m[2] * i + m[3] * h) * det;
		r[6] = (-m[12] * f + m[14] * c - m[15] * b) * det;
		r[7] = (m[8] * f - m[10] * c + m[11] * b) * det;
		r[8] = (m[4] * k - m[5] * i + m[7] * g) * det;
		r[9] = (-m[0] * k + m[1] * i - m[3] * g) * det;
		r[10] = (m[12] * e - m[13] * c + m[15] * a) * det;
		r[11] = (-m[8] * e + m[9] * c - m[11] * a) * det;
		r[12] = (-m[4] * j + m[5] * h - m[6] * g) * det;
		r[13] = (m[0] * j - m[1] * h + m[2] * g) * det;
		r[14] = (-m[12] * d + m[13] * b - m[14] * a) * det;
		r[15] = (m[8] * d - m[9] * b + m[10] * a) * det;
		System.arraycopy(r, 0, out, 0, 16);
		return out;
	}

	/**
	 * Standard right-handed perspective with OpenGL clip depth: view depth {@code [-near, -far]} maps to NDC.z {@code [-1, 1]}.
	 */
	public static float[] perspective(float fovYRad, float aspect, float near, float far, float[] out) {
		// Example: a 90-degree fovY gives h = 1, so out[5] = 1 and out[0] = 1 / aspect.
		float h = (float) Math.tan(fovYRad * 0.5f);
		for (int i = 0; i < 16; i++) {
			out[i] = 0f;
		}
		out[0] = 1f / (h * aspect);
		out[5] = 1f / h;
		out[10] = (far + near) / (near - far);
		// Makes clip w equal to -z, the view depth.
		out[11] = -1f;
		out[14] = (2f * far * near) / (near - far);
		return out;
	}

	/**
	 * View rotation looking along {@code (dx,dy,dz)} with up roughly {@code (upX,upY,upZ)}, made orthogonal. Its rows hold the right, up
	 * and backward axes. A zero direction, or an up parallel to it, gives NaN.
	 */
	public static float[] lookAlong(float dx, float dy, float dz, float upX, float upY, float upZ, float[] out) {
		// backward = -normalize(direction)
		float zx = -dx, zy = -dy, zz = -dz;
		// A zero direction makes this infinite, and the products below become NaN.
		float zl = (float) (1.0 / Math.sqrt(zx * zx + zy * zy + zz * zz));
		zx *= zl;
		zy *= zl;
		zz *= zl;
		// right = normalize( cross(forward, up) ); NaN if up is parallel to forward
		float xx = upY * zz - upZ * zy;
		float xy = upZ * zx - upX * zz;
		float xz = upX * zy - upY * zx;
		float xl = (float) (1.0 / Math.sqrt(xx * xx + xy * xy + xz * xz));
		xx *= xl;
		xy *= xl;
		xz *= xl;
		// up = cross(right, forward)
		float yx = zy * xz - zz * xy;
		float yy = zz * xx - zx * xz;
		float yz = zx * xy - zy * xx;
		// rows: right, up, backward
		out[0] = xx;
		out[1] = yx;
		out[2] = zx;
		out[3] = 0f;
		out[4] = xy;
		out[5] = yy;
		out[6] = zy;
		out[7] = 0f;
		out[8] = xz;
		out[9] = yz;
		out[10] = zz;
		out[11] = 0f;
		out[12] = 0f;
		out[13] = 0f;
		out[14] = 0f;
		out[15] = 1f;
		return out;
	}

	/** {@code m *= T(x,y,z)} - appends a translation. */
	public static float[] translate(float[] m, float x, float y, float z) {
		for (int row = 0; row < 4; row++) {
			// The translation column becomes m applied to (x, y, z, 1), the same as multiplying m
			// by T on the right.
			m[12 + row] += m[row] * x + m[4 + row] * y + m[8 + row] * z;
		}
		return m;
	}

	/** Applies the matrix to a homogeneous vector. */
	public static float[] transform(float[] m, float x, float y, float z, float w, float[] out) {
		float rx = m[0] * x + m[4] * y + m[8] * z + m[12] * w;
		float ry = m[1] * x + m[5] * y + m[9] * z + m[13] * w;
		float rz = m[2] * x + m[6] * y + m[10] * z + m[14] * w;
		float rw = m[3] * x + m[7] * y + m[11] * z + m[15] * w;
		out[0] = rx;
		out[1] = ry;
		out[2] = rz;
		out[3] = rw;
		return out;
	}

	/**
	 * Largest length of the first three columns' upper three components.
	 */
	public static float maxScale(float[] m) {
		// For a rotation with per-axis scale this is the largest scale. A scale of (2, 3, 1) gives
		// 3.
		float x = (float) Math.sqrt(m[0] * m[0] + m[1] * m[1] + m[2] * m[2]);
		float y = (float) Math.sqrt(m[4] * m[4] + m[5] * m[5] + m[6] * m[6]);
		float z = (float) Math.sqrt(m[8] * m[8] + m[9] * m[9] + m[10] * m[10]);
		return Math.max(x, Math.max(y, z));
	}
}
