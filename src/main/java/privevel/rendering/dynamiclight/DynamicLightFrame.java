package privevel.rendering.dynamiclight;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything one frame hands to the light renderer: the camera, the selected emitters and their packed texel data, beams, coronas and
 * voxel sections.
 */
public final class DynamicLightFrame {
	public static final int CAPACITY = 256;
	/**
	 * 6 texels of 4 floats is 24 floats per emitter. pack() writes 15 of them and zeroes the other
	 * 9.
	 */
	public static final int TEXELS = 6;

	/** Camera world position; packed light positions are relative to it. */
	public double cameraX;
	public double cameraY;
	public double cameraZ;
	public float partialTicks;

	/** Camera basis vectors. */
	public final float[] cameraLeft = new float[3];
	public final float[] cameraUp = new float[3];

	public float rain;

	public boolean shadows;

	/** The frame's selected emitters, in the order their slots are written. */
	public final List<DynamicLightEmitter> lights = new ArrayList<>();

	/**
	 * {@link #CAPACITY} emitters by {@link #TEXELS} four-float texels, written by {@link #pack()}: position relative to the camera and
	 * radius, colour and intensity, aim and cone cosines, then clearance.
	 */
	public final float[] lightData = new float[CAPACITY * TEXELS * 4];

	public final DynamicLightBeams beams = new DynamicLightBeams();

	public final DynamicLightCoronas coronas = new DynamicLightCoronas();

	public DynamicLightVoxelWindow voxels;

	/** Voxel sections as x, y, z triples, {@link #voxelSectionCount} of them. */
	public int[] voxelSections = new int[192];
	public int voxelSectionCount;

	public int voxelVersion;

	/** Resets for a new frame; beams and coronas are limited to {@code cap}. */
	void clear(int cap) {
		lights.clear();
		beams.clear(cap);
		// Coronas clamp cap to their own CAPACITY. A cap of zero or less turns them off.
		coronas.clear(cap);
		voxelSectionCount = 0;
	}

	/** Records one voxel section's coordinates, growing the array as needed. */
	void addVoxelSection(int sx, int sy, int sz) {
		final int o = voxelSectionCount * 3;
		if (o + 3 > voxelSections.length) {
			// Doubling from 192 ints, which is 64 sections.
			final int[] grown = new int[voxelSections.length * 2];
			System.arraycopy(voxelSections, 0, grown, 0, voxelSections.length);
			voxelSections = grown;
		}
		voxelSections[o] = sx;
		voxelSections[o + 1] = sy;
		voxelSections[o + 2] = sz;
		voxelSectionCount++;
	}

	/** Packs the selected lights into {@link #lightData}, positions relative to the camera. */
	void pack() {
		// lights must hold at most CAPACITY entries, because emitter i writes from index i * 24.
		for (int i = 0; i < lights.size(); i++) {
			DynamicLightEmitter e = lights.get(i);
			final int o = i * TEXELS * 4;
			// The subtraction happens in double before the cast, so positions far from the origin
			// keep precision near the camera.
			lightData[o] = (float) (e.x - cameraX);
			lightData[o + 1] = (float) (e.y - cameraY);
			lightData[o + 2] = (float) (e.z - cameraZ);
			lightData[o + 3] = e.radius;
			lightData[o + 4] = e.red;
			lightData[o + 5] = e.green;
			lightData[o + 6] = e.blue;
			lightData[o + 7] = e.intensity;
			if (e.spot) {
				// The spot aim is copied as given and is not normalized here.
				lightData[o + 8] = e.dx;
				lightData[o + 9] = e.dy;
				lightData[o + 10] = e.dz;
				lightData[o + 11] = e.cosOuter;
				lightData[o + 12] = e.cosInner;
			} else {
				// Point light: fixed aim, with cone cosines below any dot product.
				lightData[o + 8] = 0f;
				lightData[o + 9] = 0f;
				lightData[o + 10] = -1f;
				lightData[o + 11] = -2f;
				lightData[o + 12] = -1f;
			}
			lightData[o + 13] = -1f;
			lightData[o + 14] = e.clearance;
			// Zero the rest of the row.
			for (int k = o + 15; k < o + 24; k++) {
				lightData[k] = 0f;
			}
		}
	}
}
