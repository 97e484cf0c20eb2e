package privevel.rendering.dynamiclight;

/**
 * The beamed lights of a frame, at most {@link #CAPACITY}, packed into one array.
 * <p>
 * Each beam holds position, direction, cone tangent, length and its colour
 * premultiplied by its density. Once the limit is reached, a new beam replaces the
 * weakest one if it is stronger.
 */
public final class DynamicLightBeams {
    public static final int CAPACITY = 256;

    public static final int TEXELS = 5;

    /**
     * Per beam: 0–2 position, 3–5 direction, 6 cone tangent, 7 range, 8–10 colour times density.
     */
    private static final int STRIDE = 11;

    private final double[] data = new double[CAPACITY * STRIDE];
    private int count;
    private int limit;

    /**
     * @param density the beam's strength; colour is stored multiplied by it
     */
    public void add(double x, double y, double z, float dx, float dy, float dz, float tan, float range, float red, float green, float blue, float density) {
        // The negated tests also reject NaN. Until clear sets a limit, every beam is dropped.
        if (!(density > 0) || !(range > 0) || limit == 0) {
            return;
        }
        int slot = count;
        if (count == limit) {
            // Full: take the weakest slot, unless the new beam is no stronger.
            slot = 0;
            // A slot's density is its brightest premultiplied channel.
            for (int i = 1; i < limit; i++) {
                if (density(i) < density(slot)) {
                    slot = i;
                }
            }
            // The new beam is measured the same way. On a tie the existing beam stays.
            if (density(slot) >= Math.max(red, Math.max(green, blue)) * density) {
                return;
            }
        } else {
            count++;
        }
        final int o = slot * STRIDE;
        data[o] = x;
        data[o + 1] = y;
        data[o + 2] = z;
        data[o + 3] = dx;
        data[o + 4] = dy;
        data[o + 5] = dz;
        data[o + 6] = tan;
        data[o + 7] = range;
        data[o + 8] = red * density;
        data[o + 9] = green * density;
        data[o + 10] = blue * density;
    }

    public int count() {
        return count;
    }

    public double get(int i, int k) {
        return data[i * STRIDE + k];
    }

    private double density(int i) {
        final int o = i * STRIDE;
        return Math.max(data[o + 8], Math.max(data[o + 9], data[o + 10]));
    }

    public void clear(int most) {
        count = 0;
        // The limit is held to 0..CAPACITY; zero or negative disables add until the next clear.
        limit = Math.max(0, Math.min(CAPACITY, most));
    }
}
