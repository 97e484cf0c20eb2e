package privevel.rendering.dynamiclight;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import privevel.mcinterface.IInterfaceDynamicLightingGL;

/**
 * The cube/cone shadow-map backend. Each light claims shadow-atlas tiles from a persistent slot grid: a point light
 * or wide spot spends six cube-face slots as one key, a narrow spot one slot, and a returning light reclaims the
 * slot it held last frame. Tiles whose blocks, bodies and voxel version are unchanged skip their re-render.
 */
public final class DynamicLightShadowAtlas {
    /**
     * 64 slots form an 8 by 8 grid of 256-pixel cells, so the atlas is 2048 pixels square.
     */
    static final int SLOTS = 64;
    /** Offset added to a cube-face slot index when a slot is reported, so a face slot stays distinguishable. */
    static final int CUBE = 1000;
    private static final int TILE = 256, FACE_TILE = 128, COLUMNS = 8;
    private static final float NEAR = 0.05f, MARGIN = 3f;
    private static final float FACE_HALF = 48f;
    /** Cone cosine used to collect bodies for a cube face: 58 degrees. */
    private static final float FACE_COS = (float) Math.cos(Math.toRadians(58));
    /**
     * Face order matters: assign() keys a cube by face 0, and face f renders into base slot + f.
     */
    private static final float[][] FACES = {
            {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};

    /** Same-key slot hysteresis: a lamp within this of a slot's position holds that slot... */
    private static final float STILL = 0.001f, STILL_COS = 0.9999995f;
    /**
     * Per-float tolerance when comparing a tile's body shapes with those it last rendered.
     */
    private static final float BODY_STILL = 0.01f;
    /** ...and a lamp that moved within this distance and direction cosine reclaims it on the second pass. */
    private static final float FOLLOW = 2f, FOLLOW_COS = 0.9f;
    /** A spot with cosOuter below this gets the cube; above it, a single tile shaped by its own cone. */
    private static final float WIDE_COS = 0.5f;

    /** Below this intensity a light claims no shadow tile. */
    private static final float SHADOW_MIN_INTENSITY = 0.25f;

    /** The per-slot lamp view-projection matrices. */
    private static final float[][] VIEW_PROJ = new float[SLOTS][16];
    private static final double[][] LAMP = new double[SLOTS][3];
    private static final float[][] DIR = new float[SLOTS][3];
    private static final float[] FAR = new float[SLOTS], TAN = new float[SLOTS];
    private static final int[] LIGHT = new int[SLOTS];
    private static final boolean[] LIVE = new boolean[SLOTS], HELD = new boolean[SLOTS];
    private static final double[][] KEY_AT = new double[SLOTS][3];
    private static final float[][] KEY_DIR = new float[SLOTS][3];
    private static final boolean[] KEY_POINT = new boolean[SLOTS];
    /**
     * Indexed by light index for the current frame; -1 means the light got no slot. It grows and
     * never shrinks.
     */
    private static int[] slotFor = new int[16];

    private static final boolean[] FACE = new boolean[SLOTS];
    /** Per-slot cone half-angle (radians). */
    private static final float[] HALF = new float[SLOTS];
    private static final int[] TRACED = new int[SLOTS];
    private static final boolean[] BODIES = new boolean[SLOTS];
    /** Each slot's own body shapes, flat: a copy, so the next tile's shapes don't overwrite them. */
    private static final float[][] BODY_SHAPES = new float[SLOTS][];
    /**
     * Shared scratch for the current tile's flattened shapes; it grows to the largest tile seen.
     */
    private static float[] shapes = new float[SLOTS];

    /** Static-cache identity per slot: the inputs of the last block trace at this pose. */
    private static final double[][] BLOCK_LAMP = new double[SLOTS][3];
    private static final float[][] BLOCK_DIR = new float[SLOTS][3];
    private static final float[] BLOCK_HALF = new float[SLOTS], BLOCK_FAR = new float[SLOTS];
    private static final float[] BLOCK_CLEAR = new float[SLOTS];
    private static final int[] BLOCK_TRACED = new int[SLOTS];

    static {
        // -1 marks a slot as never traced, so its first tile always renders.
        for (int s = 0; s < SLOTS; ++s) TRACED[s] = BLOCK_TRACED[s] = -1;
    }

    private static final List<DynamicLightBody> CAPTURED = new ArrayList<>();
    private static final List<DynamicLightBody> LIVING = new ArrayList<>();
    private static final List<DynamicLightBody> POOL = new ArrayList<>();
    /** Per-living-body liveness for the current build, parallel to LIVING. */
    private static boolean[] livingDrawn = new boolean[16];
    private static final List<DynamicLightBody> BODIES_IN_TILE = new ArrayList<>();

    private static boolean capturing, rendering;
    private static IInterfaceDynamicLightingGL gl;
    /** The atlas target, and the block-trace target whose depth is copied into it. */
    private static Object target, blocks;
    private static DynamicLightFrustum frustum;
    private static DynamicLightFrame frame;
    private static float partialTick;

    private static final float[] toCamera = new float[16];
    private static final float[] projection = new float[16];
    private static final float[] scratch = new float[16];
    /** Per-body model*lampView composite, reused across every body drawn in a tile. */
    private static final float[] modelView = new float[16];

    private DynamicLightShadowAtlas() {}

    public static void setCapturing(boolean on) {
        capturing = on;
    }

    /** True while shadow tiles are being rendered. */
    public static boolean isRendering() {
        return rendering;
    }

    public static boolean isCapturing() {
        return capturing;
    }

    /** Entity pass: a finished buffer with its pose, queued as a shadow-casting body while capturing. */
    public static void captureBody(Object vbo, float[] model, float radius, int texture) {
        if (!capturing || vbo == null) return;
        // Bodies are recycled through POOL; frameEnd() returns them after dropping their buffer or
        // entity references.
        DynamicLightBody body = POOL.isEmpty() ? new DynamicLightBody() : POOL.remove(POOL.size() - 1);
        body.beginCaptured(vbo, model, radius, texture);
        CAPTURED.add(body);
    }

    /** Entity pass: raw vertex values with their pose, queued as a shadow-casting body while capturing. */
    public static void captureVertices(FloatBuffer packed, float[] model, int texture) {
        // Buffers with fewer than 24 values are ignored.
        if (!capturing || packed == null || packed.limit() < 24) return;
        DynamicLightBody body = POOL.isEmpty() ? new DynamicLightBody() : POOL.remove(POOL.size() - 1);
        body.beginVertices(packed, model, texture);
        CAPTURED.add(body);
    }

    /** Queues a living entity as a shadow-casting body candidate for this frame. */
    public static void addCandidate(Object entity, double x, double y, double z, float radius) {
        DynamicLightBody body = POOL.isEmpty() ? new DynamicLightBody() : POOL.remove(POOL.size() - 1);
        body.beginLiving(entity, x, y, z, radius);
        LIVING.add(body);
    }

    public static void frameEnd() {
        // References are cleared before pooling so pooled bodies hold no buffers or entities from
        // the last frame.
        for (DynamicLightBody body : CAPTURED) body.buffer = null;
        POOL.addAll(CAPTURED);
        CAPTURED.clear();
        for (DynamicLightBody body : LIVING) body.entity = null;
        POOL.addAll(LIVING);
        LIVING.clear();
        frustum = null;
        frame = null;
    }

    /** Carries this frame's claims over as held slots for the next assignment and clears them. */
    static void skip() {
        System.arraycopy(LIVE, 0, HELD, 0, SLOTS);
        Arrays.fill(LIVE, false);
    }

    /** Assigns slots to this frame's lights and renders their shadow tiles. */
    static void render(IInterfaceDynamicLightingGL provider, DynamicLightFrame frame, float[] view, DynamicLightFrustum frustum, DynamicLightProgram voxel, DynamicLightProgram copy, DynamicLightProgram shadow, int cachedVoxel) {
        // The targets and the tiles traced into them belong to one GL interface, so a new one
        // starts the atlas afresh.
        if (gl != provider) {
            target = blocks = null;
            Arrays.fill(TRACED, -1);
            Arrays.fill(BLOCK_TRACED, -1);
        }
        gl = provider;
        DynamicLightShadowAtlas.frame = frame;
        DynamicLightShadowAtlas.frustum = frustum;
        partialTick = frame.partialTicks;
        DynamicLightMatrix.invert(view, toCamera);
        for (DynamicLightBody body : CAPTURED) body.place(toCamera, DynamicLightShadowAtlas.frame);
        // Last frame's living candidates go back to the pool, and listLivingBodies is then
        // expected to refill LIVING through addCandidate.
        POOL.addAll(LIVING);
        LIVING.clear();
        provider.listLivingBodies(partialTick);
        // Grown to twice the need so a slowly rising entity count does not reallocate every frame.
        if (livingDrawn.length < LIVING.size()) livingDrawn = new boolean[LIVING.size() * 2];
        Arrays.fill(livingDrawn, false);
        // tiles are keyed to the voxel field's version
        int voxelVersion = frame.voxelVersion;

        List<DynamicLightEmitter> lights = frame.lights;
        try {
            assign(lights);
            for (int i = 0; i < lights.size(); ++i) {
                DynamicLightEmitter light = lights.get(i);
                int slot = slotFor[i];
                if (slot < 0) continue;
                // Kept at least 0.1 so the far plane stays past NEAR (0.05) even for a zero
                // radius.
                float far = Math.max(light.radius, 0.1f);

                if (cube(light)) {
                    // a point, or a wide spot: six fixed faces along the world axes
                    float half = (float) Math.toRadians(FACE_HALF);
                    for (int f = 0; f < FACES.length; ++f)
                        tile(slot + f, i, true, light, FACES[f][0], FACES[f][1], FACES[f][2], FACE_COS, half, far, voxelVersion, voxel, copy, shadow, cachedVoxel);
                } else {
                    // a narrow spot: one tile along its cone, 3 degrees wider than the cone and at most 85
                    float cos = Math.max(-1f, Math.min(1f, light.cosOuter));
                    float half = (float) Math.min(Math.toRadians(85), Math.acos(cos) + Math.toRadians(3));
                    tile(slot, i, false, light, light.dx, light.dy, light.dz, cos, half, far, voxelVersion, voxel, copy, shadow, cachedVoxel);
                }
            }
        } finally {
            // Cleared even when a tile throws, so later entity rendering is not treated as a
            // shadow pass.
            rendering = false;
        }
        // slots no light claimed lose their traced version
        for (int slot = 0; slot < SLOTS; ++slot) if (!LIVE[slot]) TRACED[slot] = -1;
    }

    /** Persistent claims: same-key hysteresis first, then a nearby held slot, then any free one. */
    private static void assign(List<DynamicLightEmitter> lights) {
        if (slotFor.length < lights.size()) slotFor = new int[lights.size()];
        Arrays.fill(slotFor, -1);
        // Each pass runs over every light before the next pass starts. Exact matches win first,
        // then nearby held slots, and only then does a light take a fresh slot.
        for (int pass = 0; pass < 3; ++pass) for (int i = 0; i < lights.size(); ++i) {
            DynamicLightEmitter light = lights.get(i);
            // already placed, or too dim to cast a shadow
            if (slotFor[i] >= 0 || light.intensity < SHADOW_MIN_INTENSITY) continue;
            boolean point = cube(light);
            // a cube keys along its first face direction; a spot keys by its own direction
            float dx = point ? FACES[0][0] : light.dx, dy = point ? FACES[0][1] : light.dy, dz = point ? FACES[0][2] : light.dz;
            // For cubes, held() returns before the direction test, so only position decides.
            int slot = pass == 0 ? held(point, light, dx, dy, dz, STILL, STILL_COS) : pass == 1 ? held(point, light, dx, dy, dz, FOLLOW, FOLLOW_COS) : free(point);
            if (slot < 0) continue;
            slotFor[i] = slot;
            int cost = point ? FACES.length : 1;
            // KEY_POINT is set on all six face slots so that a spot scanning upward in held()
            // skips a cube's inner slots.
            for (int s = slot; s < slot + cost; ++s) {
                LIVE[s] = true;
                KEY_POINT[s] = point;
            }
            // The key is stored on the base slot only, which is the slot held() inspects for a
            // cube.
            KEY_AT[slot][0] = light.x;
            KEY_AT[slot][1] = light.y;
            KEY_AT[slot][2] = light.z;
            KEY_DIR[slot][0] = dx;
            KEY_DIR[slot][1] = dy;
            KEY_DIR[slot][2] = dz;
        }
    }

    /** Points and wide spots spend the six cube faces; narrow spots a single tile. */
    private static boolean cube(DynamicLightEmitter light) {
        return !light.spot || light.cosOuter < WIDE_COS;
    }

    /** A held slot matching the key by position, plus direction for a spot. */
    private static int held(boolean point, DynamicLightEmitter light, float dx, float dy, float dz, float near, float cos) {
        // a cube scans cube-aligned base slots from the top end
        int from = point ? SLOTS - FACES.length : 0, step = point ? -FACES.length : 1;
        // For a cube, only the base slot's HELD and LIVE flags are tested.
        for (int s = from; s >= 0 && s < SLOTS; s += step) if (HELD[s] && !LIVE[s]) {
            if (KEY_POINT[s] != point) continue;
            if (distanceSquared(KEY_AT[s], light.x, light.y, light.z) >= near * near) continue;
            if (point) return s;
            if (KEY_DIR[s][0] * dx + KEY_DIR[s][1] * dy + KEY_DIR[s][2] * dz <= cos) continue;
            return s;
        }
        return -1;
    }

    private static int free(boolean point) {
        if (!point) {
            // Spots fill from slot 0 upward and cubes from the top down, so the two rarely split
            // each other's runs.
            for (int s = 0; s < SLOTS; ++s) if (!LIVE[s]) return s;
            return -1;
        }
        // the highest cube-aligned run that is entirely unclaimed
        for (int s = SLOTS - FACES.length; s >= 0; s -= FACES.length) {
            boolean clear = true;
            for (int f = s; f < s + FACES.length; ++f) clear &= !LIVE[f];
            if (clear) return s;
        }
        return -1;
    }

    private static double distanceSquared(double[] a, double x, double y, double z) {
        double dx = a[0] - x, dy = a[1] - y, dz = a[2] - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Renders one shadow tile, unless it is off-screen or unchanged since its last render. */
    private static void tile(int slot, int light, boolean face, DynamicLightEmitter src, float dx, float dy, float dz,
                             float cos, float halfAngle, float far, int voxelVersion, DynamicLightProgram voxel, DynamicLightProgram copy,
                             DynamicLightProgram shadow, int cachedVoxel) {
        LIGHT[slot] = light;
        FACE[slot] = face;
        // Off-screen tiles still record their pose, so lamp(), axis(), far() and tan() answer for
        // the slot. TRACED -1 keeps slotAt() from returning the cone tile and forces a render once
        // the tile is back on screen.
        if (!seen(src, dx, dy, dz, (float) Math.tan(halfAngle), far)) {
            TRACED[slot] = -1; // off-screen: nothing traced, only the lamp pose is recorded
            LAMP[slot][0] = src.x;
            LAMP[slot][1] = src.y;
            LAMP[slot][2] = src.z;
            DIR[slot][0] = dx;
            DIR[slot][1] = dy;
            DIR[slot][2] = dz;
            FAR[slot] = far;
            TAN[slot] = (float) Math.tan(halfAngle);
            return;
        }

        // Bodies are drawn only when both the copy and shadow programs exist.
        boolean bodies = collect(src, dx, dy, dz, cos, far) && copy != null && shadow != null;
        // True when the block trace's inputs match this frame within STILL and STILL_COS, so the
        // blocks target still holds a valid depth for this slot.
        boolean clean = BLOCK_TRACED[slot] == voxelVersion && BLOCK_FAR[slot] == far && BLOCK_CLEAR[slot] == src.clearance
                && BLOCK_HALF[slot] == halfAngle
                && distanceSquared(BLOCK_LAMP[slot], src.x, src.y, src.z) < STILL * STILL
                && BLOCK_DIR[slot][0] * dx + BLOCK_DIR[slot][1] * dy + BLOCK_DIR[slot][2] * dz > STILL_COS;
        int shapeLength = bodies ? shapes() : 0;
        // blocks, bodies and version unchanged: the tile still holds its last render
        if (bodies == BODIES[slot] && clean && TRACED[slot] == voxelVersion && (!bodies || sameShapes(slot, shapeLength)))
            return;

        begin();
        // The stored trace pose is reused so that bodies project with exactly the matrices the
        // cached block depth was traced with.
        if (clean) place(slot, BLOCK_LAMP[slot][0], BLOCK_LAMP[slot][1], BLOCK_LAMP[slot][2], BLOCK_DIR[slot][0], BLOCK_DIR[slot][1], BLOCK_DIR[slot][2], halfAngle, far);
        else {
            place(slot, src.x, src.y, src.z, dx, dy, dz, halfAngle, far);

            // the blocks trace into their own target, whose depth is then copied into the atlas tile
            gl.bindTarget(blocks, false);
            viewport(slot);
            // Only this slot's cell is cleared; other cells keep their cached traces.
            gl.clearDepth(slot % COLUMNS * TILE, slot / COLUMNS * TILE, size(slot), size(slot));
            trace(slot, src.clearance, voxel, cachedVoxel);
            BLOCK_LAMP[slot][0] = src.x;
            BLOCK_LAMP[slot][1] = src.y;
            BLOCK_LAMP[slot][2] = src.z;
            BLOCK_DIR[slot][0] = dx;
            BLOCK_DIR[slot][1] = dy;
            BLOCK_DIR[slot][2] = dz;
            BLOCK_HALF[slot] = halfAngle;
            BLOCK_FAR[slot] = far;
            BLOCK_CLEAR[slot] = src.clearance;
            BLOCK_TRACED[slot] = voxelVersion;
        }
        HALF[slot] = halfAngle;
        TRACED[slot] = voxelVersion;
        BODIES[slot] = bodies;
        // Copied because the shapes scratch is overwritten by the next tile.
        if (bodies) BODY_SHAPES[slot] = Arrays.copyOf(shapes, shapeLength);
        // Runs on every re-render, even with a reused trace: it resets the atlas tile to block
        // depth alone before bodies are drawn over it.
        copyBlocks(slot, copy);
        if (bodies) draw(slot, src.clearance, shadow);
    }

    /** Flattens the shapes of the tile's bodies into {@code shapes}; returns the float count. */
    private static int shapes() {
        int floats = 0;
        // shape(frame) is called in both loops and must return the same length each time.
        for (DynamicLightBody body : BODIES_IN_TILE) floats += body.shape(frame).length;
        if (shapes.length < floats) shapes = new float[floats];
        int at = 0;
        for (DynamicLightBody body : BODIES_IN_TILE) {
            float[] part = body.shape(frame);
            System.arraycopy(part, 0, shapes, at, part.length);
            at += part.length;
        }
        return floats;
    }

    private static boolean sameShapes(int slot, int floats) {
        float[] was = BODY_SHAPES[slot];
        if (was == null || was.length != floats) return false;
        for (int i = 0; i < floats; ++i) if (Math.abs(was[i] - shapes[i]) > BODY_STILL) return false;
        return true;
    }

    /** Copies the slot's block-trace depth into its atlas tile. */
    private static void copyBlocks(int slot, DynamicLightProgram copy) {
        gl.bindTarget(target, false);
        viewport(slot);
        copy.use();
        copy.set("Sampler0", 0);
        gl.bindTexture(0, gl.depthTexture(blocks));
        gl.drawFullscreen(3);
    }

    /**
     * The cone box (lamp + far corners) against the player frustum, so off-screen tiles are skipped. A null frustum
     * counts as visible.
     */
    private static boolean seen(DynamicLightEmitter src, float dx, float dy, float dz, float scale, float far) {
        if (frustum == null) return true;
        // Near-vertical axes take a different side vector so the cross product does not
        // degenerate. The 0.99 threshold matches lampView().
        boolean clear = Math.abs(dy) < 0.99f;
        float sideX = clear ? -dz : 0, sideY = clear ? 0 : dz, sideZ = clear ? dx : -dy;
        float sideLength = (float) Math.sqrt(sideX * sideX + sideY * sideY + sideZ * sideZ);
        sideX /= sideLength;
        sideY /= sideLength;
        sideZ /= sideLength;

        float upX = sideY * dz - sideZ * dy, upY = sideZ * dx - sideX * dz, upZ = sideX * dy - sideY * dx;
        // The box around the apex and the four far corners bounds the whole pyramid.
        double minX = src.x, minY = src.y, minZ = src.z, maxX = minX, maxY = minY, maxZ = minZ;
        for (int c = 0; c < 4; ++c) {
            float a = (c & 1) == 0 ? -scale : scale, b = (c & 2) == 0 ? -scale : scale;
            double x = src.x + far * (dx + a * sideX + b * upX);
            double y = src.y + far * (dy + a * sideY + b * upY);
            double z = src.z + far * (dz + a * sideZ + b * upZ);
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            minZ = Math.min(minZ, z);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
            maxZ = Math.max(maxZ, z);
        }
        return frustum.isVisible(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /** The map slot of a light index this frame, else -1. A cube face answers with slot + 1000. */
    static int slotOf(int light) {
        // CUBE (1000) lies above every slot index, so callers can tell face slots apart and
        // subtract it.
        for (int s = 0; s < SLOTS; ++s) if (LIVE[s] && LIGHT[s] == light) return FACE[s] ? CUBE + s : s;
        return -1;
    }

    /**
     * The map slot of a live lamp at this position, else -1. A cube face answers with slot + 1000; a cone tile
     * answers only once traced.
     */
    static int slotAt(double x, double y, double z) {
        // A squared distance of 0.01 means the lamp must lie within 0.1 of the recorded position.
        for (int s = 0; s < SLOTS; ++s) if (LIVE[s] && distanceSquared(LAMP[s], x, y, z) < 0.01) {
            if (FACE[s]) return CUBE + s;
            if (TRACED[s] >= 0) return s;
        }
        return -1;
    }

    static double[] lamp(int slot) {
        return LAMP[slot];
    }

    static float[] axis(int slot) {
        return DIR[slot];
    }

    static float far(int slot) {
        return FAR[slot];
    }

    static float tan(int slot) {
        return TAN[slot];
    }

    static int depthTexture(IInterfaceDynamicLightingGL provider) {
        return target == null ? 0 : provider.depthTexture(target);
    }

    /** Whether a BODY at (px,py,pz) with radius {@code r} touches the lamp cone. */
    private static boolean inCone(DynamicLightEmitter src, float dx, float dy, float dz, float cos, float far, double px, double py, double pz, float r) {
        double cx = px - src.x, cy = py - src.y, cz = pz - src.z;
        double distance = Math.sqrt(cx * cx + cy * cy + cz * cz);
        // Beyond reach plus radius, the body cannot touch the cone.
        if (distance > far + r) return false;
        // The lamp lies inside the body. This also keeps r / distance below 1 for asin.
        if (distance <= r) return true;
        double angle = Math.acos(Math.max(-1.0, Math.min(1.0, (cx * dx + cy * dy + cz * dz) / distance)));
        // The body touches the cone when the axis-to-centre angle, less the body's angular radius,
        // is within the cone half-angle.
        return angle - Math.asin(r / distance) <= Math.acos(cos);
    }

    /** Captures a living body at most once per frame. */
    private static DynamicLightBody living(int i) {
        DynamicLightBody body = LIVING.get(i);
        // A body already captured in an earlier tile this frame is reused as is.
        if (livingDrawn[i]) return body;
        livingDrawn[i] = true;
        // the capture runs flagged as a shadow render
        boolean previous = rendering;
        rendering = true;
        try {
            gl.captureLiving(body, frame.cameraX, frame.cameraY, frame.cameraZ, partialTick);
        } catch (Exception e) {
            // A failed capture leaves the body cleared instead of propagating; it is still marked
            // as handled this frame.
            body.clearLiving();
        } finally {
            rendering = previous;
        }
        return body;
    }

    /** Gathers the living and captured bodies inside this tile's cone. */
    private static boolean collect(DynamicLightEmitter src, float dx, float dy, float dz, float cos, float far) {
        BODIES_IN_TILE.clear();
        for (int i = 0; i < LIVING.size(); ++i) {
            DynamicLightBody body = LIVING.get(i);
            if (inCone(src, dx, dy, dz, cos, far, body.centreX, body.centreY, body.centreZ, body.radius))
                if (living(i).drawn()) BODIES_IN_TILE.add(body);
        }
        for (DynamicLightBody body : CAPTURED)
            if (inCone(src, dx, dy, dz, cos, far, body.centreX, body.centreY, body.centreZ, body.radius))
                BODIES_IN_TILE.add(body);
        return !BODIES_IN_TILE.isEmpty();
    }

    private static void begin() {
        if (target == null) {
            // Both targets are 2048-pixel square depth targets, created together on first use and
            // cleared once.
            target = gl.createTarget(TILE * COLUMNS, TILE * COLUMNS, true, false, false);
            gl.clearTarget(target);
            blocks = gl.createTarget(TILE * COLUMNS, TILE * COLUMNS, true, false, false);
            gl.clearTarget(blocks);
        }
        rendering = true;
    }

    /** Stores this slot's matrices and lamp parameters; callers bind targets and viewport themselves. */
    private static void place(int slot, double lampX, double lampY, double lampZ, float dx, float dy, float dz, float halfAngle, float far) {
        FAR[slot] = far;
        TAN[slot] = (float) Math.tan(halfAngle);
        DynamicLightMatrix.mul(projection(halfAngle, far), lampView(dx, dy, dz, scratch), VIEW_PROJ[slot]);
        LAMP[slot][0] = lampX;
        LAMP[slot][1] = lampY;
        LAMP[slot][2] = lampZ;
        DIR[slot][0] = dx;
        DIR[slot][1] = dy;
        DIR[slot][2] = dz;
    }

    private static void viewport(int slot) {
        gl.viewport(slot % COLUMNS * TILE, slot / COLUMNS * TILE, size(slot), size(slot));
    }

    private static float[] projection(float halfAngle, float far) {
        return DynamicLightMatrix.perspective(2f * halfAngle, 1f, NEAR, far, projection);
    }

    private static float[] lampView(float dx, float dy, float dz, float[] destination) {
        boolean clear = Math.abs(dy) < 0.99f;
        return DynamicLightMatrix.lookAlong(dx, dy, dz, clear ? 0f : 1f, clear ? 1f : 0f, 0f, destination);
    }

    /** Cube faces get smaller tiles than cone tiles. */
    private static int size(int slot) {
        // A face tile uses 128 pixels of its 256-pixel cell; cell positions still step by TILE.
        return FACE[slot] ? FACE_TILE : TILE;
    }

    private static void trace(int slot, float clearance, DynamicLightProgram voxel, int cachedVoxel) {
        if (voxel == null) return;
        // atan(TAN) recovers the half angle that place() stored, so this projection matches
        // VIEW_PROJ.
        float[] projection = projection((float) Math.atan(TAN[slot]), FAR[slot]);
        voxel.use();
        voxel.set("Sampler1", 1);
        voxel.setMatrix("lampInvViewProj", DynamicLightMatrix.invert(VIEW_PROJ[slot], scratch));
        voxel.set("lampPos", (float) (LAMP[slot][0] - frame.cameraX), (float) (LAMP[slot][1] - frame.cameraY), (float) (LAMP[slot][2] - frame.cameraZ));
        voxel.set("lampForward", DIR[slot][0], DIR[slot][1], DIR[slot][2]);
        voxel.set("tile", slot % COLUMNS * TILE, slot / COLUMNS * TILE, size(slot), FAR[slot]);
        voxel.set("lampDepth", projection[10], projection[14]);
        voxel.set("lampClearance", clearance);
        gl.bindTexture(1, cachedVoxel);
        gl.drawFullscreen(4);
    }

    private static void draw(int slot, float clearance, DynamicLightProgram shadow) {
        // Shifts the lamp view by camera minus lamp, so camera-relative body matrices land
        // relative to the lamp. The voxel pass uses the same offset in lampPos.
        float[] lampView = DynamicLightMatrix.translate(lampView(DIR[slot][0], DIR[slot][1], DIR[slot][2], scratch), (float) (frame.cameraX - LAMP[slot][0]), (float) (frame.cameraY - LAMP[slot][1]), (float) (frame.cameraZ - LAMP[slot][2]));
        shadow.use();
        shadow.setMatrix("ProjMat", projection((float) Math.atan(TAN[slot]), FAR[slot]));
        shadow.set("Sampler0", 0);
        shadow.set("lampClearance", clearance);
        // Looked up once per tile rather than once per body.
        int alphaCut = shadow.location("alphaCut");
        gl.beginBodies();
        for (DynamicLightBody body : BODIES_IN_TILE) {
            shadow.setMatrix("ModelViewMat", DynamicLightMatrix.mul(lampView, body.model, modelView));
            gl.drawBody(body, alphaCut);
        }
        gl.endBodies();
    }
}
