package privevel.rendering.dynamiclight;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The retained light field. Each frame's sources are published for level queries, and between frames each source's last flushed state
 * is kept, so only sources that appeared, changed noticeably, or left mark their bounds dirty.
 */
public final class DynamicLightField {
	/** Largest range kept for a source, in blocks. */
	public static final float MAX_INJECT_RADIUS = 32.0F;
	/** Flush policy: at least this many ticks between two flushes of one source. */
	public static final int FLUSH_TICKS = 2;

	// ---- change thresholds ------------------------------------------------------------------------------------------
	/** Re-flush once the source centre has drifted at least one metre. */
	private static final double MOVE_SQ = 1.0;
	/** cos(10deg): re-flush once the aim has swung at least this much. */
	private static final double TURN_COS = Math.cos(Math.toRadians(10.0));
	/** Re-flush once the source intensity has changed by more than a tenth of the larger value. */
	private static final double INTENSITY_SHARE = 0.10;
	/** Re-flush once a spot's outer cone cosine has changed by more than this. */
	private static final double CONE_COS_STEP = 0.01;
	/** Values per source in the gathered representation. */
	private static final int STRIDE = 12;

	// pos xyz, dir xyz, cosOuter, cosInner, range, intensity, kind, clearance
	private static final class Snapshot {
		final long[] keys;
		final double[] data;
		final int count;

		Snapshot(long[] keys, double[] data, int count) {
			this.keys = keys;
			this.data = data;
			this.count = count;
		}
	}

	private static final Snapshot EMPTY = new Snapshot(new long[0], new double[0], 0);

	private static final class Flushed {
		final double[] lamp = new double[STRIDE];
		final int[] box = new int[6];
		boolean lit;
		/**
		 * Guards the FLUSH_TICKS check so a source's first flush is never delayed.
		 */
		boolean flushedOnce;
		long tick;
		/** Last dirty pass this source was published in; anything behind the current one is gone. */
		long seen;
	}

	/** The set published by the last endFrame. */
	private volatile Snapshot published = EMPTY;

	// frame building
	private long[] buildKeys = new long[16];
	private double[] buildData = new double[16 * STRIDE];
	private int buildCount;

	// flush bookkeeping
	private final Map<Long, Flushed> flushed = new HashMap<>();
	private long pass;
	private int[] boxes = new int[96];
	private int boxCount;

	/** Starts a frame's submissions. */
	public void beginFrame() {
		buildCount = 0;
	}

	/** Submits a source under {@code key}; a later submission with the same key in this frame replaces it. Zero range or zero brightness
	 *  is refused. */
	public void submit(long key, DynamicLightEmitter lamp) {
		if (lamp.radius <= 0F || lamp.intensity <= 0F) {
			return;
		}
		// Duplicate keys are found by a linear scan of this frame's submissions.
		int slot = buildCount;
		for (int i = 0; i < buildCount; i++) {
			if (buildKeys[i] == key) {
				slot = i;
				break;
			}
		}
		if (slot == buildCount) {
			// Both arrays double together, so buildData always holds buildKeys.length * STRIDE
			// values.
			if (buildCount == buildKeys.length) {
				buildKeys = Arrays.copyOf(buildKeys, buildCount * 2);
				buildData = Arrays.copyOf(buildData, buildCount * 2 * STRIDE);
			}
			buildCount++;
		}
		buildKeys[slot] = key;
		final int o = slot * STRIDE;
		buildData[o] = lamp.x;
		buildData[o + 1] = lamp.y;
		buildData[o + 2] = lamp.z;
		if (lamp.spot) {
			// Stored normalized.
			double len = Math.sqrt((double) lamp.dx * lamp.dx + (double) lamp.dy * lamp.dy + (double) lamp.dz * lamp.dz);
			// A near-zero aim is divided by 1 instead, so it stays near zero rather than becoming
			// NaN.
			if (len < 1.0e-6) {
				len = 1.0;
			}
			buildData[o + 3] = lamp.dx / len;
			buildData[o + 4] = lamp.dy / len;
			buildData[o + 5] = lamp.dz / len;
			buildData[o + 6] = lamp.cosOuter;
			buildData[o + 7] = lamp.cosInner;
			buildData[o + 10] = 1.0;
		} else {
			buildData[o + 3] = 0.0;
			buildData[o + 4] = 0.0;
			buildData[o + 5] = 0.0;
			// Point lights get kind 0, which makes levelAt skip the cone and boxOf use the full
			// sphere.
			buildData[o + 6] = -1.0;
			buildData[o + 7] = 1.0;
			buildData[o + 10] = 0.0;
		}
		// Range is capped; intensity is kept as given.
		buildData[o + 8] = Math.min(lamp.radius, MAX_INJECT_RADIUS);
		buildData[o + 9] = lamp.intensity;
		buildData[o + 11] = lamp.clearance;
	}

	/** Ends the frame and publishes its set. Dirty bounds are computed separately by {@link #dirtyBoxes}. */
	public void endFrame() {
		// The published arrays are copies, so submissions for the next frame never alter the set
		// readers see.
		this.published = buildCount == 0 ? EMPTY
				: new Snapshot(Arrays.copyOf(buildKeys, buildCount), Arrays.copyOf(buildData, buildCount * STRIDE), buildCount);
	}

	public boolean isEmpty() {
		return published.count == 0;
	}

	/** The brightest block light level, 0-15, that the published set gives the point, without occlusion. */
	public int levelAt(double x, double y, double z) {
		return levelAt(x, y, z, null);
	}

	/** The brightest block light level, 0-15, that the published set gives the point; sources the voxel window reports as blocked are
	 *  skipped. A null window checks nothing. */
	public int levelAt(double x, double y, double z, DynamicLightVoxelWindow structure) {
		Snapshot s = published;
		double[] a = s.data;
		int best = 0;
		for (int i = 0, o = 0; i < s.count; i++, o += STRIDE) {
			double dx = x - a[o];
			double dy = y - a[o + 1];
			double dz = z - a[o + 2];
			double d2 = dx * dx + dy * dy + dz * dz;
			double range = a[o + 8];
			// Comparing squared values skips the square root for sources out of range.
			if (d2 >= range * range) {
				continue;
			}
			double d = Math.sqrt(d2);
			double cone = 1.0;
			if (a[o + 10] != 0.0) {
				// The 0.001 floor avoids dividing by zero when the point sits on the source.
				double cos = (dx * a[o + 3] + dy * a[o + 4] + dz * a[o + 5]) / Math.max(d, 0.001);
				cone = DynamicLightAim.cone((float) a[o + 6], (float) a[o + 7], (float) cos);
			}
			int level = level(d, range, a[o + 9], cone);
			// The blocking test runs only for a level that would beat the current best, so dimmer
			// sources never pay for it.
			if (level > best && (structure == null || !structure.blocked(x, y, z, a[o], a[o + 1], a[o + 2], a[o + 11]))) {
				best = level;
				// 15 is the most level() can return, so no later source can do better.
				if (best == 15) {
					return 15;
				}
			}
		}
		return best;
	}

	/** The block light level, 0-15, of a source at {@code distance}: quadratic falloff to zero at {@code range}, scaled by intensity and
	 *  cone factor, capped at full and rounded. */
	public static int level(double distance, double range, double intensity, double cone) {
		// The negated test also returns 0 for NaN input or a zero range.
		if (!(distance < range)) {
			return 0;
		}
		double f = 1.0 - distance / range;
		// Worked example: distance 4, range 8, intensity 1 and cone 1 give f = 0.5, k = 0.25 and
		// level round(3.75) = 4. Intensity 4 at the same distance gives k = 1, which is level 15.
		double k = f * f * intensity * cone;
		if (k <= 0.0) {
			return 0;
		}
		return Math.round(15.0F * (float) Math.min(1.0, k));
	}

	/**
	 * The dirty pass. {@code tick} is a monotonic tick count. Compares the published set against each source's last-flushed state and
	 * queues boxes into {@link #boxBuffer()} (6 ints per box: min x, y, z, then max x, y, z); returns the number of boxes queued.
	 *
	 * <p>
	 * A new or changed source queues its old box (if it was lit) and its new one. A source that left queues its old box once and is then
	 * forgotten. No source is flushed again within {@link #FLUSH_TICKS} ticks of its last flush.
	 */
	public int dirtyBoxes(long tick) {
		boxCount = 0;
		// The new pass number makes every source's seen stale until phase one marks it, which is
		// how phase two finds sources that left.
		pass++;
		Snapshot s = published;
		// phase one: new and changed sources.
		for (int i = 0; i < s.count; i++) {
			final int o = i * STRIDE;
			Flushed f = flushed.get(s.keys[i]);
			if (f == null) {
				f = new Flushed();
				flushed.put(s.keys[i], f);
			}
			f.seen = pass;
			// Unlit entries, whether new or returned after going dark, always go on to be flushed.
			if (f.lit && !changed(f.lamp, s.data, o)) {
				continue;
			}
			// A throttled change leaves f.lamp at the old state, so the change is detected again
			// on a later pass. Seen is already set, so the source is not treated as gone.
			if (f.flushedOnce && tick - f.tick < FLUSH_TICKS) {
				continue;
			}
			// The old box is queued so the area the source used to light is refreshed too.
			if (f.lit) {
				addBox(f.box);
			}
			System.arraycopy(s.data, o, f.lamp, 0, STRIDE);
			boxOf(f.lamp, f.box);
			addBox(f.box);
			f.lit = true;
			f.flushedOnce = true;
			f.tick = tick;
		}
		// phase two: sources that left - flush them dark, then retire their slots.
		Iterator<Flushed> it = flushed.values().iterator();
		while (it.hasNext()) {
			Flushed f = it.next();
			if (f.seen == pass) {
				continue;
			}
			if (f.flushedOnce && tick - f.tick < FLUSH_TICKS) {
				continue;
			}
			// Leaving takes two flushes. The first queues the old box and marks the source dark. A
			// later pass, at least FLUSH_TICKS on, removes it. A source that returns in between is
			// found again.
			if (f.lit) {
				addBox(f.box);
				f.lit = false;
				f.tick = tick;
			} else {
				it.remove();
			}
		}
		return boxCount;
	}

	/**
	 * Queues the box of every lit source and forgets all sources; returns the number of boxes queued.
	 */
	public int releaseAll() {
		boxCount = 0;
		for (Flushed f : flushed.values()) {
			if (f.lit) {
				addBox(f.box);
			}
		}
		// Pass and the published set are left as they are.
		flushed.clear();
		return boxCount;
	}

	private static boolean changed(double[] was, double[] now, int o) {
		double dx = now[o] - was[0];
		double dy = now[o + 1] - was[1];
		double dz = now[o + 2] - was[2];
		if (dx * dx + dy * dy + dz * dz >= MOVE_SQ) {
			return true;
		}
		// Any change of kind or clearance counts, however small.
		if (now[o + 10] != was[10] || now[o + 11] != was[11]) {
			return true;
		}
		if (Math.abs(now[o + 8] - was[8]) >= 1.0) {
			return true;
		}
		// Example: from 1.0 to 1.09 is within 0.109 and is not a change. From 1.0 to 1.2 exceeds
		// 0.12 and is.
		if (Math.abs(now[o + 9] - was[9]) > INTENSITY_SHARE * Math.max(now[o + 9], was[9])) {
			return true;
		}
		// Point lights have no aim or cone to compare.
		if (was[10] == 0.0) {
			return false;
		}
		// Both aims are unit vectors, so a dot product at or below about 0.985 means a swing of at
		// least 10 degrees.
		if (now[o + 3] * was[3] + now[o + 4] * was[4] + now[o + 5] * was[5] <= TURN_COS) {
			return true;
		}
		// Outer cone widened or narrowed.
		return Math.abs(now[o + 6] - was[6]) > CONE_COS_STEP;
	}

	/**
	 * The block bounds a source can reach: its range sphere's box, narrowed per axis to the cone's reach for spotlights.
	 */
	static void boxOf(double[] lamp, int[] out) {
		final double r = lamp[8];
		for (int axis = 0; axis < 3; axis++) {
			double lo = -r;
			double hi = r;
			if (lamp[10] != 0.0) {
				// Cone half-angle from the outer cosine, clamped into acos's domain.
				final double half = Math.acos(Math.max(-1.0, Math.min(1.0, lamp[6])));
				hi = sectorReach(lamp[3 + axis], half, r);
				lo = -sectorReach(-lamp[3 + axis], half, r);
			}
			// Floor rounds negative coordinates downward. A centre of 0.5 with r 2 gives blocks -2
			// to 2.
			out[axis] = (int) Math.floor(lamp[axis] + lo);
			out[axis + 3] = (int) Math.floor(lamp[axis] + hi);
		}
	}

	/**
	 * Reach along a unit axis whose cosine with the aim is {@code cosAxis}: full radius inside the cone, the radius times the cosine of the
	 * angle past the cone's edge outside it, nothing once that angle reaches a right angle.
	 */
	private static double sectorReach(double cosAxis, double half, double r) {
		final double angle = Math.acos(Math.max(-1.0, Math.min(1.0, cosAxis)));
		if (angle <= half) {
			return r;
		}
		final double past = angle - half;
		// Example: an axis 90 degrees from the aim with a 30-degree half-angle is 60 degrees past
		// the edge, giving a reach of r * 0.5.
		return past >= Math.PI / 2 ? 0.0 : r * Math.cos(past);
	}

	/** The boxes queued by the last dirtyBoxes or releaseAll call; valid until the next one starts. */
	public int[] boxBuffer() {
		return boxes;
	}

	// Appends a box, growing the buffer as needed.
	private void addBox(int[] box) {
		// The buffer is reused, and each call overwrites the boxes of the previous one.
		final int o = boxCount * 6;
		if (o + 6 > boxes.length) {
			boxes = Arrays.copyOf(boxes, boxes.length * 2);
		}
		System.arraycopy(box, 0, boxes, o, 6);
		boxCount++;
	}

}
