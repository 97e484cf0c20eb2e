package privevel.rendering.dynamiclight;

/**
 * Visibility test for world-space boxes. Pure interface with no GL types; {@link #ACCEPT_ALL} turns culling off.
 */
public interface DynamicLightFrustum {
	/** Accepts every box. */
	DynamicLightFrustum ACCEPT_ALL = (minX, minY, minZ, maxX, maxY, maxZ) -> true;

	/** Whether any part of the world-space box may be visible. */
	boolean isVisible(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);

	/** The same question for a sphere, tested through its bounding box. */
	default boolean isSphereVisible(double x, double y, double z, double radius) {
		// The box encloses the sphere, so a visible sphere is never rejected, though one whose box
		// corner alone is in view passes too.
		return isVisible(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
	}
}
