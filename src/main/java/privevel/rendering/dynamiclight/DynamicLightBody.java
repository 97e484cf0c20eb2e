package privevel.rendering.dynamiclight;

import java.nio.FloatBuffer;

/**
 * One model drawn this frame at the pose it is drawn in: either a captured buffer, a set
 * of recorded vertices, or an entity's corners.
 */
public final class DynamicLightBody {
    /**
     * The default cut corners are recorded with.
     */
    public static final float CUT_CUTOUT = 0.1F;

    public static final float CUT_BLENDED = 0.75F;

    /**
     * The pose relative to the camera, set by {@link #place}.
     */
    public final float[] model = new float[16];

    /**
     * World-space centre and bounding radius.
     */
    public double centreX;

    public double centreY;
    public double centreZ;
    public float radius;

    /**
     * The captured buffer this body draws, or {@code null}.
     */
    public Object buffer;

    public int texture;

    public float cut = CUT_CUTOUT;

    /**
     * The entity whose corners this body holds, or {@code null}.
     */
    public Object entity;

    /**
     * Recorded corners, three floats each, with their UVs below.
     */
    public float[] quadPositions = new float[12288];

    public int quadCount;
    public float[] trianglePositions = new float[12288];
    public int triangleCount;

    /**
     * Two floats per corner. 8192 floats hold 4096 corners, as 12288 position floats do. All these
     * arrays grow by doubling.
     */
    public float[] quadUVs = new float[8192];

    public float[] triangleUVs = new float[8192];

    /**
     * Whether the recorded corners have been uploaded since they last changed.
     */
    public boolean uploaded;

    public Object gpu;

    /**
     * The unscaled radius, for {@link #place} to scale by.
     */
    float bufferRadius;

    /**
     * The pose as drawn.
     */
    final float[] pose = new float[16];

    /**
     * Cached result of {@link #shape}.
     */
    private float[] shape = new float[12];

    private boolean shaped;

    /**
     * Texture, start corner and cut bits, repeated: a run starts whenever the texture or
     * the cut changes.
     */
    private int[] quadRuns = new int[24];

    private int quadRunCount;
    private int[] triangleRuns = new int[24];
    private int triangleRunCount;

    void beginCaptured(Object buffer, float[] pose, float radius, int texture) {
        this.buffer = buffer;
        this.texture = texture;
        cut = CUT_CUTOUT;
        entity = null;
        clearLiving();
        // The pose is copied, so the caller may reuse its array.
        System.arraycopy(pose, 0, this.pose, 0, 16);
        this.bufferRadius = radius;
        shaped = false;
    }

    /**
     * Records interleaved vertices of eight floats each (UV at 3 and 4, position at 5 to
     * 7) as triangles.
     */
    void beginVertices(FloatBuffer vertices, float[] pose, int texture) {
        buffer = null;
        entity = null;
        clearLiving();
        uploaded = false;
        shaped = false;
        System.arraycopy(pose, 0, this.pose, 0, 16);
        float most = 0;
        // A trailing partial vertex is ignored, e.g. a limit of 20 reads 2 vertices. Absolute
        // reads leave the buffer position untouched.
        final int end = vertices.limit() / 8 * 8;
        for (int v = 0; v < end; v += 8) {
            final float x = vertices.get(v + 5);
            final float y = vertices.get(v + 6);
            final float z = vertices.get(v + 7);
            addTriangleCorner(x, y, z, vertices.get(v + 3), vertices.get(v + 4), texture);
            // The radius is measured from the model origin, not from the vertices' centre.
            most = Math.max(most, x * x + y * y + z * z);
        }
        this.bufferRadius = (float) Math.sqrt(most);
    }

    /**
     * Poses it for the current frame.
     */
    void place(float[] toCamera, DynamicLightFrame frame) {
        DynamicLightMatrix.mul(toCamera, pose, model);
        // Radius follows the pose's largest scale. The 1e-3 floor keeps a zero-scale pose from
        // collapsing it.
        radius = bufferRadius * Math.max(DynamicLightMatrix.maxScale(model), 1e-3F);
        // The model translation is relative to the camera; adding the camera position gives world
        // space.
        centreX = model[12] + frame.cameraX;
        centreY = model[13] + frame.cameraY;
        centreZ = model[14] + frame.cameraZ;
    }

    void beginLiving(Object entity, double x, double y, double z, float r) {
        buffer = null;
        this.entity = entity;
        clearLiving();
        uploaded = false;
        shaped = false;
        centreX = x;
        centreY = y;
        centreZ = z;
        this.radius = r;
        DynamicLightMatrix.identity(this.model);
    }

    public void clearLiving() {
        this.quadCount = 0;
        this.triangleCount = 0;
        quadRunCount = 0;
        triangleRunCount = 0;
    }

    public void addQuadCorner(float x, float y, float z) {
        addQuadCorner(x, y, z, 0, 0, 0);
    }

    public void addQuadCorner(float x, float y, float z, float u, float v, int texture) {
        addQuadCorner(x, y, z, u, v, texture, CUT_CUTOUT);
    }

    public void addQuadCorner(float x, float y, float z, float u, float v, int texture, float cut) {
        // Cuts compare by raw bits, so 0.0 and -0.0 start separate runs.
        final int bits = Float.floatToRawIntBits(cut);
        // Three ints per run: texture, start corner, cut bits. The last run's texture is at 3n−3
        // and its cut at 3n−1.
        if (quadRunCount == 0 || quadRuns[3 * quadRunCount - 3] != texture || quadRuns[3 * quadRunCount - 1] != bits) {
            quadRuns = addRun(quadRuns, quadRunCount++, texture, quadCount, bits);
        }
        // The UV goes in before the position call advances quadCount.
        quadUVs = addUV(quadUVs, quadCount, u, v);
        quadPositions = add(quadPositions, quadCount++, x, y, z);
    }

    public void addTriangleCorner(float x, float y, float z) {
        addTriangleCorner(x, y, z, 0, 0, 0);
    }

    public void addTriangleCorner(float x, float y, float z, float u, float v, int texture) {
        addTriangleCorner(x, y, z, u, v, texture, CUT_CUTOUT);
    }

    public void addTriangleCorner(float x, float y, float z, float u, float v, int texture, float cut) {
        final int bits = Float.floatToRawIntBits(cut);
        if (triangleRunCount == 0 || triangleRuns[3 * triangleRunCount - 3] != texture || triangleRuns[3 * triangleRunCount - 1] != bits) {
            triangleRuns = addRun(triangleRuns, triangleRunCount++, texture, triangleCount, bits);
        }
        triangleUVs = addUV(triangleUVs, triangleCount, u, v);
        trianglePositions = add(trianglePositions, triangleCount++, x, y, z);
    }

    public int runs(boolean quads) {
        return quads ? quadRunCount : triangleRunCount;
    }

    public int runTexture(boolean quads, int run) {
        return (quads ? quadRuns : triangleRuns)[3 * run];
    }

    public int runStart(boolean quads, int run) {
        return (quads ? quadRuns : triangleRuns)[3 * run + 1];
    }

    public float runCut(boolean quads, int run) {
        return Float.intBitsToFloat((quads ? quadRuns : triangleRuns)[3 * run + 2]);
    }

    /**
     * Where a run ends: the next run's start, or the end of the last whole primitive.
     */
    public int runEnd(boolean quads, int run) {
        final int whole = quads ? quadCorners() : triangleCorners();
        // A run starting inside an unfinished trailing primitive ends at the whole-primitive end,
        // so it may be empty.
        return run + 1 < runs(quads) ? Math.min(runStart(quads, run + 1), whole) : whole;
    }

    private static int[] addRun(int[] runs, int run, int texture, int corner, int cutBits) {
        if (3 * run + 3 > runs.length) {
            runs = java.util.Arrays.copyOf(runs, runs.length * 2);
        }
        runs[3 * run] = texture;
        runs[3 * run + 1] = corner;
        runs[3 * run + 2] = cutBits;
        return runs;
    }

    private static float[] addUV(float[] uvs, int corner, float u, float v) {
        if (2 * corner + 2 > uvs.length) {
            uvs = java.util.Arrays.copyOf(uvs, uvs.length * 2);
        }
        uvs[2 * corner] = u;
        uvs[2 * corner + 1] = v;
        return uvs;
    }

    private static float[] add(float[] positions, int corner, float x, float y, float z) {
        final int at = corner * 3;
        if (at + 3 > positions.length) {
            positions = java.util.Arrays.copyOf(positions, positions.length * 2);
        }
        positions[at] = x;
        positions[at + 1] = y;
        positions[at + 2] = z;
        return positions;
    }

    public int quadCorners() {
        // A trailing incomplete quad is left out, e.g. 10 corners give 8.
        return 4 * (quadCount / 4);
    }

    public int triangleCorners() {
        return 3 * (triangleCount / 3);
    }

    /**
     * Whether there is anything to draw at all.
     */
    boolean drawn() {
        return buffer != null || quadCount >= 4 || triangleCount >= 3;
    }

    /**
     * A summary of the body, cached until the next begin. Without an entity: world
     * origin, the three axes of its pose, triangle count and texture. With one: corner
     * count, world mean of the corners and their covariance.
     */
    float[] shape(DynamicLightFrame frame) {
        if (shaped) {
            return shape;
        }
        shaped = true;
        if (entity == null) {
            // Reallocated only when the body switches between the two summary kinds.
            if (shape.length != 14) {
                shape = new float[14];
            }
            shape[12] = triangleCount;
            // Texture is the buffer's, else the first triangle run's, else 0.
            shape[13] = buffer != null ? texture : runs(false) > 0 ? runTexture(false, 0) : 0;
            shape[0] = (float) (model[12] + frame.cameraX);
            shape[1] = (float) (model[13] + frame.cameraY);
            shape[2] = (float) (model[14] + frame.cameraZ);
            // Columns of the pose: X axis at 0–2, Y at 4–6, Z at 8–10, scale included.
            shape[3] = model[0];
            shape[4] = model[1];
            shape[5] = model[2];
            shape[6] = model[4];
            shape[7] = model[5];
            shape[8] = model[6];
            shape[9] = model[8];
            shape[10] = model[9];
            shape[11] = model[10];
            return shape;
        }
        if (shape.length != 10) {
            shape = new float[10];
        }
        final int q = quadCorners();
        final int t = triangleCorners();
        double sx = 0;
        double sy = 0;
        double sz = 0;
        double xx = 0;
        double yy = 0;
        double zz = 0;
        double xy = 0;
        double xz = 0;
        double yz = 0;
        for (int k = 0; k < q + t; k++) {
            final float[] from = k < q ? quadPositions : trianglePositions;
            final int o = 3 * (k < q ? k : k - q);
            final double px = from[o];
            final double py = from[o + 1];
            final double pz = from[o + 2];
            sx += px;
            sy += py;
            sz += pz;
            xx += px * px;
            yy += py * py;
            zz += pz * pz;
            xy += px * py;
            xz += px * pz;
            yz += py * pz;
        }
        // With no corners n is 1, so the summary is zeros plus the camera offset instead of NaN.
        final double n = Math.max(1, q + t);
        final double mx = sx / n;
        final double my = sy / n;
        final double mz = sz / n;
        shape[0] = q + t;
        shape[1] = (float) (mx + frame.cameraX);
        shape[2] = (float) (my + frame.cameraY);
        shape[3] = (float) (mz + frame.cameraZ);
        // Population covariance as the mean of products minus the product of means.
        shape[4] = (float) (xx / n - mx * mx);
        shape[5] = (float) (yy / n - my * my);
        shape[6] = (float) (zz / n - mz * mz);
        shape[7] = (float) (xy / n - mx * my);
        shape[8] = (float) (xz / n - mx * mz);
        shape[9] = (float) (yz / n - my * mz);
        return shape;
    }
}
