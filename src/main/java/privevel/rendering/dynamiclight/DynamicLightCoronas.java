package privevel.rendering.dynamiclight;

/**
 * The coronas of the frame's emitters, held as plain numbers for the shader, three texels per corona. When more are added than the
 * frame allows, the lowest-ranked one is replaced by a higher-ranked newcomer.
 */
public final class DynamicLightCoronas {
	/** Most coronas one frame can hold. */
	public static final int CAPACITY = 256;
	public static final int TEXELS = 3;

	// x, y, z, r, g, b, strength, rank, testX, testY, testZ, bloom, dim
	private static final int STRIDE = 13;
	private final double[] data = new double[CAPACITY * STRIDE];

	/** Filled slots. */
	private int count;

	/** Slots the frame allows; zero until {@link #clear} sets it, which disables coronas. */
	private int limit;

	public void clear(int most) {
		count = 0;
		// Clamps the frame's allowance so that a negative value gives zero, which disables
		// coronas, and anything above CAPACITY gives 256, so slots never run past the data array.
		limit = Math.max(0, Math.min(CAPACITY, most));
	}

	/** Records one emitter's corona, or, when the buffer is full, replaces the lowest-ranked corona if this one ranks higher. Coronas
	 *  without strength or bloom are ignored. */
	public void add(double x, double y, double z, double x_test, double y_test, double z_test, float r, float g, float b, float strength, float bloom, float priority, float dim) {
		// The negated tests also refuse NaN strength or bloom. A zero limit means clear has not been
		// called this frame or allowed none.
		if (!(strength > 0F) || !(bloom > 0F) || limit == 0) {
			return;
		}
		float value = strength * priority;
		int slot = count;
		if (count == limit) {
			// Full for this frame. Evict the weakest only if this one beats it.
			slot = 0;
			// Linear scan for the lowest rank. On ties the earliest slot is kept.
			for (int i = 1; i < limit; i++) {
				if (rank(i) < rank(slot)) {
					slot = i;
				}
			}
			// An equal rank does not evict, so a newcomer that only ties the weakest is dropped.
			if (rank(slot) >= value) {
				return;
			}
		} else {
			count++;
		}
		int o = slot * STRIDE;
		data[o] = x;
		data[o + 1] = y;
		data[o + 2] = z;
		data[o + 3] = r;
		data[o + 4] = g;
		data[o + 5] = b;
		data[o + 6] = strength;
		// The stored rank is strength times priority. For example, strength 2 and priority 0.5 give rank 1.
		data[o + 7] = value;
		data[o + 8] = x_test;
		data[o + 9] = y_test;
		data[o + 10] = z_test;
		data[o + 11] = bloom;
		// The dim argument lands in the slot that dim() reads back.
		data[o + 12] = dim;
	}

	/** Strength times priority, the value coronas are ranked by when the buffer is full. */
	private double rank(int i) {
		return data[i * STRIDE + 7];
	}

	public int count() {
		return this.count;
	}

	public double x(int i) {
		return data[i * STRIDE];
	}

	public double y(int i) {
		return data[i * STRIDE + 1];
	}

	public double z(int i) {
		return data[i * STRIDE + 2];
	}

	/** The test point stored with this corona. */
	public double testX(int i) {
		return data[i * STRIDE + 8];
	}

	public double testY(int i) {
		return data[i * STRIDE + 9];
	}

	public double testZ(int i) {
		return data[i * STRIDE + 10];
	}

	public float r(int i) {
		return (float) data[i * STRIDE + 3];
	}

	public float g(int i) {
		return (float) data[i * STRIDE + 4];
	}

	public float b(int i) {
		return (float) data[i * STRIDE + 5];
	}

	public float strength(int i) {
		return (float) data[i * STRIDE + 6];
	}

	public float bloom(int i) {
		return (float) data[i * STRIDE + 11];
	}

	public float dim(int i) {
		return (float) data[i * STRIDE + 12];
	}
}
