package privevel.rendering.dynamiclight;

import java.util.Arrays;

/**
 * Block occupancy around the camera, held in one square byte atlas. Each y layer of the
 * window is a 128x128 tile of x and z; the tile for a layer sits at column (y&7) and row
 * ((y&63)>>3), so a block's texel is at column (y&7)*128 + x and row ((y&63)>>3)*128 + z.
 * A texel holds 0 for empty, SOLID for a full block, or a shape id from
 * DynamicLightBlockShapes.
 */
public final class DynamicLightVoxelWindow {
    /**
     * Section counts must stay powers of two, since slot() wraps section coordinates with & (count
     * - 1). texelX and texelY also hard-code a 128-block width and 64 layers.
     */
    public static final int SECTIONS_XZ = 8;
    public static final int SECTIONS_Y = 4;
    public static final int SIZE_XZ = SECTIONS_XZ * 16;
    public static final int SIZE_Y = SECTIONS_Y * 16;
    /**
     * Width and height of the square atlas: 8 x 8 tiles of 128 x 128, one per y layer.
     */
    public static final int ATLAS = 1024;
    /**
     * Texel value of a full solid block.
     */
    public static final byte SOLID = (byte) 0xFF;
    private static final long NONE = Long.MIN_VALUE;
    /**
     * Blocks the camera may drift past its centre section before the window recentres.
     */
    private static final int HYSTERESIS = 4;
    private static final int SLOTS = SECTIONS_XZ * SECTIONS_Y * SECTIONS_XZ;

    private final boolean[] dirty = new boolean[SLOTS];

    private final boolean[] changed = new boolean[SLOTS];
    private final byte[] atlas = new byte[ATLAS * ATLAS];
    private final DynamicLightBlockShapes shapes = new DynamicLightBlockShapes();
    private int centreX, centreY, centreZ;
    private boolean placed;

    public DynamicLightVoxelWindow() {
        // The held field's initializer runs before this body, even though it is declared below, so
        // the array already exists here. NONE marks every slot empty, so the first recentre fills
        // all of them.
        Arrays.fill(held, NONE);
    }

    /**
     * Key of the section each slot currently holds, or NONE.
     */
    private final long[] held = new long[SLOTS];

    /**
     * Centres the window on this camera block, clearing and flagging the sections that slid in.
     */
    public void recentre(int blockX, int blockY, int blockZ) {
        // Hysteresis example: centre section 2 spans blocks 32..47, and the window stays put while
        // the camera is in 28..51. This stops the window refilling when the camera wobbles on a
        // boundary.
        if (placed && near(blockX, centreX) && near(blockY, centreY) && near(blockZ, centreZ)) {
            return;
        }
        // The shift floors for negative blocks, so block -1 lands in section -1.
        int sx = blockX >> 4, sy = blockY >> 4, sz = blockZ >> 4;
        placed = true;
        centreX = sx;
        centreY = sy;
        centreZ = sz;
        for (int ix = 0; ix < SECTIONS_XZ; ix++) {
            for (int iy = 0; iy < SECTIONS_Y; iy++) {
                for (int iz = 0; iz < SECTIONS_XZ; iz++) {
                    // The window covers centre-4..centre+3 in x and z, and centre-2..centre+1 in
                    // y. For example, centre 10 gives sections 6..13.
                    int wx = minSectionX() + ix, wy = minSectionY() + iy, wz = minSectionZ() + iz;
                    int slot = slot(wx, wy, wz);
                    long key = key(wx, wy, wz);
                    // Slots are section coordinates modulo the window, so a one-section move
                    // changes only one plane of keys. Slots whose key is unchanged keep their
                    // data. New sections are cleared to empty so the previous occupant is not
                    // shown before rebuild.
                    if (held[slot] != key) {
                        held[slot] = key;
                        dirty[slot] = true;
                        changed[slot] = true;
                        fillSection(wx, wy, wz, false);
                    }
                }
            }
        }
    }

    /**
     * Flags the section holding this block for rebuild, if that section is resident.
     */
    public void markBlock(int x, int y, int z) {
        markSection(x >> 4, y >> 4, z >> 4);
    }

    public void markColumn(int sx, int sz) {
        for (int iy = 0; iy < SECTIONS_Y; iy++) {
            markSection(sx, minSectionY() + iy, sz);
        }
    }

    public void reset() {
        Arrays.fill(held, NONE);
        Arrays.fill(dirty, false);
        Arrays.fill(changed, false);
        Arrays.fill(atlas, (byte) 0);
        shapes.reset();
        placed = false;
    }

    /**
     * Takes the dirty section nearest the centre, clears its dirty flag and flags it changed,
     * writing its section coordinates to out; false if none is dirty.
     */
    public boolean poll(int[] out) {
        int best = -1, bestDistance = Integer.MAX_VALUE;
        for (int slot = 0; slot < SLOTS; slot++) {
            if (dirty[slot]) {
                long key = held[slot];
                int dx = sectionX(key) - centreX, dy = sectionY(key) - centreY, dz = sectionZ(key) - centreZ;
                int distance = dx * dx + dy * dy + dz * dz;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = slot;
                }
            }
        }
        if (best < 0) {
            return false;
        }
        // A taken section is flagged changed right away, before the caller rebuilds it.
        dirty[best] = false;
        changed[best] = true;
        out[0] = sectionX(held[best]);
        out[1] = sectionY(held[best]);
        out[2] = sectionZ(held[best]);
        return true;
    }

    /**
     * Takes the next section flagged changed, writing its section coordinates to out; false if none.
     */
    public boolean pollChanged(int[] out) {
        // Scans in slot order, not by distance from the centre.
        for (int slot = 0; slot < SLOTS; slot++) {
            if (changed[slot]) {
                changed[slot] = false;
                out[0] = sectionX(held[slot]);
                out[1] = sectionY(held[slot]);
                out[2] = sectionZ(held[slot]);
                return true;
            }
        }
        return false;
    }

    public boolean placed() {
        return placed;
    }

    public int minX() {
        return minSectionX() << 4;
    }

    public int minY() {
        return minSectionY() << 4;
    }

    public int minZ() {
        return minSectionZ() << 4;
    }

    public void set(int x, int y, int z, boolean solid) {
        // Writing empty also overwrites any shape id at this texel.
        atlas[texelY(y, z) * ATLAS + texelX(x, y)] = solid ? SOLID : 0;
    }

    public void setShape(int x, int y, int z, int id) {
        atlas[texelY(y, z) * ATLAS + texelX(x, y)] = (byte) id;
    }

    public DynamicLightBlockShapes shapes() {
        return shapes;
    }

    /**
     * Finishes the shape begun for this key and returns its id. If the shapes are full, all
     * shapes are dropped, the atlas is cleared, every resident section is flagged for rebuild
     * and the shape is ended again.
     */
    public int endShape(Object key) {
        int id = shapes.end(key);
        // -1 means no shape id is left. Once the shapes are reset, the ids stored in texels no
        // longer refer to live shapes, so every resident section is cleared and rebuilt.
        if (id == -1) {
            shapes.reset();
            Arrays.fill(atlas, (byte) 0);
            for (int slot = 0; slot < SLOTS; slot++) {
                if (held[slot] != NONE) {
                    dirty[slot] = true;
                    changed[slot] = true;
                }
            }
            id = shapes.end(key);
        }
        return id;
    }

    public void fillSection(int sx, int sy, int sz, boolean solid) {
        byte v = solid ? SOLID : 0;
        for (int y = sy << 4, ye = y + 16; y < ye; y++) {
            for (int z = sz << 4, ze = z + 16; z < ze; z++) {
                // A section's first column is a multiple of 16 within its tile, so a 16-texel run
                // never crosses into the next tile.
                int row = texelY(y, z) * ATLAS + texelX(sx << 4, y);
                Arrays.fill(atlas, row, row + 16, v);
            }
        }
    }

    public boolean solid(int x, int y, int z) {
        int rx = x - minX(), ry = y - minY(), rz = z - minZ();
        // Texels wrap modulo the window, so a block outside it would read whatever section shares
        // its slot. Only exact SOLID texels count as blocking; shape texels do not.
        if (rx < 0 || ry < 0 || rz < 0 || rx >= SIZE_XZ || ry >= SIZE_Y || rz >= SIZE_XZ) {
            return false;
        }
        return atlas[texelY(y, z) * ATLAS + texelX(x, y)] == SOLID;
    }

    /**
     * Whether a solid block of the window lies on the segment, walking it voxel by voxel
     * and stopping clearance short of its end.
     */
    public boolean blocked(double fx, double fy, double fz, double tx, double ty, double tz, double clearance) {
        double dx = tx - fx, dy = ty - fy, dz = tz - fz;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double reach = length - clearance;
        // The negated test also returns false when reach is NaN.
        if (!(reach > 0.0)) {
            return false;
        }
        dx /= length;
        dy /= length;
        dz /= length;
        int cx = (int) Math.floor(fx), cy = (int) Math.floor(fy), cz = (int) Math.floor(fz);
        int sx = dx > 0 ? 1 : dx < 0 ? -1 : 0;
        int sy = dy > 0 ? 1 : dy < 0 ? -1 : 0;
        int sz = dz > 0 ? 1 : dz < 0 ? -1 : 0;
        double ix = sx == 0 ? 0 : 1.0 / Math.abs(dx);
        double iy = sy == 0 ? 0 : 1.0 / Math.abs(dy);
        double iz = sz == 0 ? 0 : 1.0 / Math.abs(dz);
        // This is the distance along the ray to the first x boundary. For example, fx=2.25 with
        // dx=1 gives 0.75.
        double nx = sx == 0 ? Double.MAX_VALUE : ((sx > 0 ? cx + 1 - fx : fx - cx) * ix);
        double ny = sy == 0 ? Double.MAX_VALUE : ((sy > 0 ? cy + 1 - fy : fy - cy) * iy);
        double nz = sz == 0 ? Double.MAX_VALUE : ((sz > 0 ? cz + 1 - fz : fz - cz) * iz);
        while (true) {
            double t = Math.min(nx, Math.min(ny, nz));
            if (t > reach) {
                return false;
            }
            // On ties x steps first, then y and z on the following passes. This means an edge or
            // corner crossing still tests the voxels in between.
            if (nx <= t) {
                cx += sx;
                nx += ix;
            } else if (ny <= t) {
                cy += sy;
                ny += iy;
            } else {
                cz += sz;
                nz += iz;
            }
            // The starting voxel is never tested, only each voxel entered after it.
            if (solid(cx, cy, cz)) {
                return true;
            }
        }
    }

    public byte[] atlas() {
        return atlas;
    }

    /**
     * Atlas column of a block: the tile column picked by the low three bits of y, plus x.
     */
    public static int texelX(int x, int y) {
        return ((y & 63) & 7) * 128 + (x & 127);
    }

    /**
     * Atlas row of a block: the tile row picked by the high three bits of y within the window, plus z.
     */
    public static int texelY(int y, int z) {
        return ((y & 63) >> 3) * 128 + (z & 127);
    }

    private void markSection(int sx, int sy, int sz) {
        int slot = slot(sx, sy, sz);
        if (held[slot] == key(sx, sy, sz)) {
            dirty[slot] = true;
        }
    }

    private static boolean near(int block, int section) {
        int low = section << 4;
        return block >= low - HYSTERESIS && block < low + 16 + HYSTERESIS;
    }

    private int minSectionX() {
        return centreX - SECTIONS_XZ / 2;
    }

    private int minSectionY() {
        return centreY - SECTIONS_Y / 2;
    }

    private int minSectionZ() {
        return centreZ - SECTIONS_XZ / 2;
    }

    private static int slot(int sx, int sy, int sz) {
        return (((sx & (SECTIONS_XZ - 1)) * SECTIONS_Y + (sy & (SECTIONS_Y - 1))) * SECTIONS_XZ) + (sz & (SECTIONS_XZ - 1));
    }

    private static long key(int sx, int sy, int sz) {
        // Fields are 22, 20 and 22 bits wide. The decoders restore the sign with arithmetic
        // shifts, so sx=-1 round-trips as -1.
        return ((long) (sx & ((1 << 22) - 1)) << 42) | ((long) (sy & ((1 << 20) - 1)) << 22) | (sz & ((1 << 22) - 1));
    }

    private static int sectionX(long key) {
        return (int) (key << 0 >> 42);
    }

    private static int sectionY(long key) {
        // Shifting left by 22 puts the top bit of the y field at bit 63, and shifting right by 44
        // keeps its 20 bits with the sign.
        return (int) (key << 22 >> 44);
    }

    private static int sectionZ(long key) {
        return (int) (key << 42 >> 42);
    }
}
