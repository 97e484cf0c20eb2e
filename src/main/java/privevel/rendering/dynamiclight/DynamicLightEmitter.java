package privevel.rendering.dynamiclight;

/**
 * One source of live light, captured for a single frame.
 */
public final class DynamicLightEmitter {
	/** Bit marking a key as a particle's. */
	public static final long PARTICLE_KEY = 0x20000000_00000000L;

	/** The owner's key; particle keys carry {@link #PARTICLE_KEY}. */
	public long key;

	public double x;
	public double y;
	public double z;

	public boolean spot;
	public float dx;
	public float dy;
	public float dz;
	public float angle;
	public float soft;
	/** Cosine of the spot cone's outer edge. */
	public float cosOuter;
	/** Cosine of the spot cone's inner edge. */
	public float cosInner;

	public float red;
	public float green;
	public float blue;

	public float beamLength;
	public float beamTan;
	public float beamDensity;

	public float intensity;
	/** How far the light reaches. */
	public float radius;

	/** Weight applied to the intensity in {@link #scoreFrom}. */
	public float priority = 1F;

	/** Clearance handed to the voxel blocking test and packed with the light. */
	public float clearance = DynamicLightAim.LAMP_CLEARANCE;

	public boolean isParticle() {
		// Any key with this bit set counts as a particle's, whatever its other bits hold.
		return (key & PARTICLE_KEY) != 0L;
	}

	/** Copies another emitter's values. */
	public DynamicLightEmitter set(DynamicLightEmitter other) {
		this.key = other.key;
		this.x = other.x;
		this.y = other.y;
		this.z = other.z;
		this.dx = other.dx;
		this.dy = other.dy;
		this.dz = other.dz;
		this.spot = other.spot;
		this.angle = other.angle;
		this.soft = other.soft;
		this.cosOuter = other.cosOuter;
		this.cosInner = other.cosInner;
		this.red = other.red;
		this.green = other.green;
		this.blue = other.blue;
		this.intensity = other.intensity;
		this.priority = other.priority;
		this.clearance = other.clearance;
		this.radius = other.radius;
		this.beamLength = other.beamLength;
		this.beamTan = other.beamTan;
		this.beamDensity = other.beamDensity;
		return this;
	}

	/** Priority times intensity over the squared distance from the given viewpoint, the squared distance floored at 0.01. */
	public float scoreFrom(double viewX, double viewY, double viewZ) {
		double dx = x - viewX;
		double dy = y - viewY;
		double dz = z - viewZ;
		// The floor keeps the score finite at the viewpoint. Intensity 2 and priority 1 at zero
		// distance give 2 / 0.01 = 200.
		return (float) (priority * intensity / Math.max(dx * dx + dy * dy + dz * dz, 0.01));
	}

	/** Straight-line distance from a point. */
	public double distanceTo(double viewX, double viewY, double viewZ) {
		double dx = x - viewX;
		double dy = y - viewY;
		double dz = z - viewZ;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
