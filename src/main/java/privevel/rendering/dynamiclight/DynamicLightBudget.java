package privevel.rendering.dynamiclight;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks which submitted lights are used: culls them to the frustum, merges nearby
 * particle lights, then keeps the best scoring ones.
 */
public final class DynamicLightBudget {
    private final List<DynamicLightEmitter> visible = new ArrayList<>();
    private final List<DynamicLightEmitter> merged = new ArrayList<>();
    private final List<DynamicLightEmitter> pool = new ArrayList<>();
    private int poolUsed;
    private double viewerX;
    private double viewerY;
    private double viewerZ;

    /**
     * Fills {@code out} with at most {@code maxCount} visible lights, highest score from
     * the viewer first. Merging runs before ordering.
     */
    public void select(List<DynamicLightEmitter> submitted, double viewerX, double viewerY, double viewerZ, DynamicLightFrustum frustum, int maxCount, float mergeDistance, List<DynamicLightEmitter> out) {
        out.clear();
        // Pooled emitters from the last call are reused here, so merged entries from a previous
        // select are overwritten.
        poolUsed = 0;
        if (submitted.isEmpty() || maxCount <= 0) {
            return;
        }
        visible.clear();
        for (DynamicLightEmitter e : submitted) {
            if (frustum.isSphereVisible(e.x, e.y, e.z, e.radius)) {
                visible.add(e);
            }
        }
        if (visible.isEmpty()) {
            return;
        }
        merge(mergeDistance);
        this.viewerX = viewerX;
        this.viewerY = viewerY;
        this.viewerZ = viewerZ;
        // The comparator reads the stored viewer. Scores are recomputed on every comparison.
        merged.sort((a, b) -> Float.compare(b.scoreFrom(this.viewerX, this.viewerY, this.viewerZ), a.scoreFrom(this.viewerX, this.viewerY, this.viewerZ)));
        for (int i = 0; i < merged.size() && i < maxCount; i++) {
            out.add(merged.get(i));
        }
    }

    /**
     * Combines non-spot particle lights within {@code mergeDistance} of a seed into one
     * pooled emitter: intensities summed, colours weighted by intensity, radius grown to
     * cover the merged lights. A light that merges with nothing is kept as it is.
     */
    private void merge(float mergeDistance) {
        merged.clear();
        final int n = visible.size();
        // A light absorbed by an earlier seed is neither a seed nor merged again.
        boolean[] absorbed = new boolean[n];
        for (int i = 0; i < n; i++) {
            if (absorbed[i]) {
                continue;
            }
            DynamicLightEmitter seed = visible.get(i);
            // A mergeDistance of zero or less turns merging off.
            if (seed.spot || !seed.isParticle() || mergeDistance <= 0) {
                merged.add(seed);
                continue;
            }
            DynamicLightEmitter combined = null;
            float extraRadius = 0;
            for (int j = i + 1; j < n; j++) {
                DynamicLightEmitter other = visible.get(j);
                if (absorbed[j] || other.spot || !other.isParticle()) {
                    continue;
                }
                // Distance is to the seed, not to the growing combination, so chains of lights do
                // not extend it.
                float d = (float) seed.distanceTo(other.x, other.y, other.z);
                if (d > mergeDistance) {
                    continue;
                }
                absorbed[j] = true;
                if (combined == null) {
                    // Fields change on a pooled emitter filled from the seed, not on the seed
                    // itself.
                    combined = obtain().set(seed);
                }
                float total = combined.intensity + other.intensity;
                // Intensities 3 and 1 weight the colours 0.75 and 0.25. A zero total skips the
                // blend and avoids dividing by zero.
                if (total > 0) {
                    float wa = combined.intensity / total;
                    float wb = other.intensity / total;
                    combined.red = combined.red * wa + other.red * wb;
                    combined.green = combined.green * wa + other.green * wb;
                    combined.blue = combined.blue * wa + other.blue * wb;
                }
                combined.intensity = total;
                combined.radius = Math.max(combined.radius, other.radius);
                combined.clearance = Math.max(combined.clearance, other.clearance);
                extraRadius = Math.max(extraRadius, d);
            }
            if (combined != null) {
                // The radius reaches at least the farthest merged light's distance from the seed.
                combined.radius = Math.max(combined.radius, extraRadius);
                merged.add(combined);
            } else {
                merged.add(seed);
            }
        }
    }

    private DynamicLightEmitter obtain() {
        if (poolUsed == pool.size()) {
            pool.add(new DynamicLightEmitter());
        }
        return pool.get(poolUsed++);
    }
}
