package privevel.rendering.dynamiclight;

import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A palette of block collision shapes, one id per distinct shape, packed into a float
 * table: each id's row holds up to {@link #MAX_BOXES} boxes of eight floats, with the box
 * count in the first box's fourth float.
 */
public final class DynamicLightBlockShapes {
    /**
     * Most boxes kept per shape; the smallest are dropped beyond it.
     */
    public static final int MAX_BOXES = 8;

    /**
     * 16 texels of four floats give a 64-float row: eight boxes of eight floats.
     */
    public static final int TEXELS = 4 * 4;
    public static final int ROWS = 256;

    /**
     * The highest id a new shape may get.
     */
    private static final int LAST_ID = 254;

    /**
     * Returned for a key with no recorded shape.
     */
    static final int UNRECORDED = -1;

    private final float[] data = new float[ROWS * TEXELS * 4];
    private final Map<Object, Integer> byKey = new IdentityHashMap<>();
    private final Map<String, Integer> byShape = new HashMap<>();
    /**
     * Room for 16 boxes before doubling. Only MAX_BOXES of them reach the table.
     */
    private double[] boxes = new double[6 * MAX_BOXES * 2];
    private int boxCount;
    private int nextId = 1;
    private int version;

    /**
     * Keys match by identity, not equals.
     */
    public int byteOf(Object key) {
        final Integer id = byKey.get(key);
        return id == null ? UNRECORDED : id;
    }

    /**
     * Starts a block's boxes; they are clipped to the unit cell as they are added.
     */
    public void begin() {
        boxCount = 0;
    }

    public void box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        // Clipped to the unit cell. A box empty or NaN after clipping is dropped.
        minX = Math.max(0, minX);
        minY = Math.max(0, minY);
        minZ = Math.max(0, minZ);
        maxX = Math.min(1, maxX);
        maxY = Math.min(1, maxY);
        maxZ = Math.min(1, maxZ);
        if (!(maxX > minX) || !(maxY > minY) || !(maxZ > minZ)) {
            return;
        }
        final int o = boxCount * 6;
        if (o + 6 > boxes.length) {
            boxes = Arrays.copyOf(boxes, boxes.length * 2);
        }
        boxes[o] = minX;
        boxes[o + 1] = minY;
        boxes[o + 2] = minZ;
        boxes[o + 3] = maxX;
        boxes[o + 4] = maxY;
        boxes[o + 5] = maxZ;
        boxCount++;
    }

    /**
     * Records the boxes added since {@link #begin} as the key's shape and returns its id:
     * 0 for no boxes, 255 for a full cube, otherwise a palette id shared by equal shapes,
     * or -1 once the palette is out of ids.
     */
    int end(Object key) {
        final int value;
        if (boxCount == 0) {
            value = 0;
        } else if (boxCount == 1 && boxes[0] == 0 && boxes[1] == 0 && boxes[2] == 0 && boxes[3] == 1 && boxes[4] == 1 && boxes[5] == 1) {
            value = 255;
        } else {
            // Trimmed before naming, so the name describes the boxes actually stored.
            keepLargest();
            // Shapes are matched by their boxes rounded to 1/4096 of a block.
            final StringBuilder name = new StringBuilder();
            for (int i = 0; i < boxCount * 6; i++) {
                name.append(Math.round(boxes[i] * 4096)).append(',');
            }
            final String shape = name.toString();
            Integer id = byShape.get(shape);
            if (id == null) {
                // Ids 0 and 255 mean empty and full cube, so the palette uses 1..254. When it is
                // out of ids, the key stays unrecorded and byteOf keeps giving UNRECORDED.
                if (nextId > LAST_ID) {
                    return -1;
                }
                id = nextId++;
                byShape.put(shape, id);
                // Each row starts at id · 64 and is cleared whole, so no boxes from an earlier
                // shape remain.
                final int o = id * TEXELS * 4;
                Arrays.fill(data, o, o + 64, 0);
                for (int i = 0; i < boxCount; i++) {
                    final int b = i * 6;
                    final int t = o + i * 8;
                    data[t] = (float) boxes[b];
                    data[t + 1] = (float) boxes[b + 1];
                    data[t + 2] = (float) boxes[b + 2];
                    // Min at 0–2 and max at 4–6. Float 3 of the first box is overwritten with the
                    // count, and float 7 stays 0.
                    data[t + 4] = (float) boxes[b + 3];
                    data[t + 5] = (float) boxes[b + 4];
                    data[t + 6] = (float) boxes[b + 5];
                }
                data[o + 3] = boxCount;
                // The version changes only when the table does: on a new shape or a reset.
                version++;
            }
            value = id;
        }
        byKey.put(key, value);
        return value;
    }

    /**
     * Forgets every key and shape and clears the table.
     */
    void reset() {
        byKey.clear();
        byShape.clear();
        nextId = 1;
        Arrays.fill(data, 0.0F);
        version++;
    }

    /**
     * The whole shape table.
     */
    public float[] data() {
        return data;
    }

    public int version() {
        return version;
    }

    /**
     * Drops the smallest boxes until at most {@link #MAX_BOXES} remain.
     */
    private void keepLargest() {
        while (boxCount > MAX_BOXES) {
            int smallest = 0;
            for (int i = 1; i < boxCount; i++) {
                if (volume(i) < volume(smallest)) {
                    smallest = i;
                }
            }
            // The last box moves into the removed slot, reordering the rest, which changes the
            // shape name.
            System.arraycopy(boxes, (boxCount - 1) * 6, boxes, smallest * 6, 6);
            boxCount--;
        }
    }

    private double volume(int i) {
        final int o = i * 6;
        return (boxes[o + 3] - boxes[o]) * (boxes[o + 4] - boxes[o + 1]) * (boxes[o + 5] - boxes[o + 2]);
    }
}
