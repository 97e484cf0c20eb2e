package privevel.rendering.dynamiclight;

import privevel.mcinterface.IInterfaceDynamicLightingGL;
import privevel.mcinterface.InterfaceManager;

/**
 Draws the deferred light buffer, lamp beams and corona sprites and composites them into the world. Nothing here is
 tied to LWJGL or OpenGL directly: every GPU call goes through {@link IInterfaceDynamicLightingGL}, the GLSL sources
 come from {@link DynamicLightShaders}.

 <p>Reads:</p>
 <ul>
 <li>the lit {@link DynamicLightFrame},</li>
 <li>the shadow atlas of {@link DynamicLightShadowAtlas}, rendered first in {@link #render},</li>
 <li>the frame's solid-block voxel bitmap, uploaded only when the world changed there,</li>
 <li>the scene depth as of this frame, copied before anything draws over it.</li>
 </ul>

 <p>Each frame:</p>
 <ul>
 <li>{@link #beginFrame} hands over the camera,</li>
 <li>{@link #render} copies the scene depth and shades the lights into a full-res target,</li>
 <li>lamp beams are traced into their own half-res target,</li>
 <li>both composite over the world, and corona sprites are drawn last.</li>
 </ul>

 <p>State kept between frames is the shadow atlas and the uploaded shape and voxel textures, tracked by their
 versions.</p>

 <p>If the light pass shaders fail to build, the feature stays off for the session.</p>
 */
public final class DynamicLightRenderer {
    /**
     Light scale of the first composite pass.
     */
    private static final float SURFACE_GAIN = 4.0F;

    /**
     Light scale of the second composite pass.
     */
    private static final float LIGHT_FLAT = 0.45F;

    /**
     Corona sprite size, scaled by strength, bloom and daylight.
     */
    private static final float CORONA_SIZE = 0.12F;

    /**
     Bounds of the corona sprite size.
     */
    private static final float CORONA_SIZE_MIN = 0.03F;
    private static final float CORONA_SIZE_MAX = 1.0F;

    /**
     How many edited chunk sections may be patched in one frame before the whole window goes up instead.
     */
    private static final int VOXEL_SECTION_UPLOADS = 32;

    /**
     Distance in blocks that sets how fast a corona's brightness and size fall off.
     */
    private static final float CORONA_FALLOFF = 16.0F;

    /**
     Fraction of each corona's brightness that survives daylight.
     */
    private static final float CORONA_DAY = 0.35F;

    /**
     {@link #beamTarget} divisor: beams are traced at reduced resolution.
     */
    private static final int BEAM_DIVISOR = 2;

    /**
     The GL interface the programs and textures were built against.
     */
    private static IInterfaceDynamicLightingGL gl;
    /**
     Once failed, always failed.
     */
    private static boolean failed;

    /**
     * Only light, composite and copy must build. A null beam or corona program skips that pass,
     * and trace and body are handed to the shadow atlas even when null.
     */
    private static DynamicLightProgram light;
    private static DynamicLightProgram composite;
    private static DynamicLightProgram beam;
    private static DynamicLightProgram corona;
    private static DynamicLightProgram trace;
    private static DynamicLightProgram copy;
    private static DynamicLightProgram body;

    private static int voxelTexture;
    private static int shapeTexture;
    /**
     * Version of the shape table last uploaded; like uploadedVersion, it starts at
     * Integer.MIN_VALUE.
     */
    private static int shapeTableVersion = Integer.MIN_VALUE;

    private static int lightTexture;
    private static int beamTexture;
    private static int coronaTexture;

    /**
     Version of the voxel data last uploaded, or {@link Integer#MIN_VALUE} before the first upload.
     */
    private static int uploadedVersion = Integer.MIN_VALUE;

    /**
     * Each target is created on its first resize and rebuilt only when the screen size or the GL
     * interface changes.
     * The beam target is a half-size copy, rounded up.
     */
    private static final Target depthCopy = new Target(1, true, false);
    private static final Target lightTarget = new Target(1, false, true);
    private static final Target beamTarget = new Target(BEAM_DIVISOR, false, true);

    /**
     Per-frame matrices and scratch.
     */
    private static final float[] view = DynamicLightMatrix.identity(new float[16]);
    /**
     * Both view and projection stay identity until beginFrame copies the caller's matrices in.
     */
    private static final float[] projection = DynamicLightMatrix.identity(new float[16]);
    /**
     * viewProj is projection times view. draw computes it and invViewProj before the light pass,
     * pushBeams and pushCoronas read them.
     */
    private static final float[] viewProj = new float[16];
    private static final float[] invViewProj = new float[16];
    private static final float[] point = new float[4];

    /**
     Five float texels per beam, up to 256 beams: camera-relative origin, beam parameters, shadow slot and the shadow
     lamp's data.
     */
    private static final float[] beamData = new float[DynamicLightBeams.TEXELS * DynamicLightBeams.CAPACITY * 4];

    /**
     Three texels per corona: screen position and size, the test point's screen position, then the glow colour.
     */
    private static final float[] coronaData = new float[DynamicLightCoronas.TEXELS * DynamicLightCoronas.CAPACITY * 4];
    /**
     The camera frustum, handed to the shadow atlas.
     */
    private static DynamicLightFrustum frustum = DynamicLightFrustum.ACCEPT_ALL;

    private DynamicLightRenderer() {
    }

    /**
     Whether the light pass shaders failed to build.
     */
    static boolean hasFailed() {
        return failed;
    }

    /**
     Records this frame's view rotation, projection and frustum.
     */
    static void beginFrame(float[] viewRotation, float[] projectionMatrix, DynamicLightFrustum cameraFrustum) {
        // The caller's arrays are copied, so the caller may reuse them. Each needs at least 16
        // entries.
        System.arraycopy(viewRotation, 0, view, 0, 16);
        System.arraycopy(projectionMatrix, 0, projection, 0, 16);
        // The frustum itself is kept by reference until the next beginFrame.
        frustum = cameraFrustum;
    }

    /**
     Uploads the voxel data and draws the frame's lights, beams and coronas. GL state is restored afterwards in any
     case.
     */
    static void render(DynamicLightFrame frame, IInterfaceDynamicLightingGL glCalls) {
        //Programs and textures belong to one GL interface, so a new one builds them again.
        if (gl != glCalls) {
            gl = glCalls;
            initialize();
        }
        try {
            // This is checked after initialize, so a build failure there already skips this frame.
            // Nothing clears failed, so later interfaces stay off as well.
            if (failed) {
                return;
            }
            DynamicLightShadowAtlas.skip();
            // The voxel and shape textures are brought up to date before any pass samples them.
            uploadVoxels(frame);
            DynamicLightRenderer.draw(frame);
        } finally {
            // This runs every frame, including the early return when failed and any exception
            // thrown by the passes.
            DynamicLightShadowAtlas.frameEnd();
            gl.restore();
        }
    }

    private static void initialize() {
        // create yields null for a program that does not build.
        light = DynamicLightProgram.create(gl, DynamicLightShaders.FULLSCREEN, DynamicLightShaders.LIGHT_PASS);
        composite = DynamicLightProgram.create(gl, DynamicLightShaders.FULLSCREEN, DynamicLightShaders.COMPOSITE);
        beam = DynamicLightProgram.create(gl, DynamicLightShaders.FULLSCREEN, DynamicLightShaders.BEAM);
        corona = DynamicLightProgram.create(gl, DynamicLightShaders.FULLSCREEN, DynamicLightShaders.CORONA);
        trace = DynamicLightProgram.create(gl, DynamicLightShaders.FULLSCREEN, DynamicLightShaders.TRACE);
        copy = DynamicLightProgram.create(gl, DynamicLightShaders.FULLSCREEN, DynamicLightShaders.COPY);
        body = DynamicLightProgram.create(gl, DynamicLightShaders.BODY_VERTEX, DynamicLightShaders.BODY_FRAGMENT);
        // Without these three no pass can run; the other programs are optional.
        if (light == null || composite == null || copy == null) {
            failed = true;
            InterfaceManager.coreInterface.logError("Dynamic lights are off: their light pass shaders did not build.");
            return;
        }

        //Every program reads its samplers from texture units 0 to 4.
        for (DynamicLightProgram program : new DynamicLightProgram[]{light, composite, beam, corona, trace, copy, body}) {
            if (program != null) {
                program.use();
                // In draw, unit 0 holds the depth copy or a target's colour, 1 the voxels, 2 the
                // shadow depth, 3 the per-light, per-beam or per-corona table, and 4 the shape
                // table.
                program.set("Sampler0", 0);
                program.set("Sampler1", 1);
                program.set("Sampler2", 2);
                program.set("Sampler3", 3);
                program.set("Sampler4", 4);
            }
        }

        // Sizes are in texels. The voxel atlas is 1024 by 1024 bytes. The light, beam and corona
        // tables are 6, 5 and 3 float texels wide by 256 rows, matching the strides used when they
        // are filled.
        voxelTexture = gl.createDataTexture(DynamicLightVoxelWindow.ATLAS, DynamicLightVoxelWindow.ATLAS, false);
        shapeTexture = gl.createDataTexture(DynamicLightBlockShapes.TEXELS, DynamicLightBlockShapes.ROWS, true);
        lightTexture = gl.createDataTexture(DynamicLightFrame.TEXELS, DynamicLightFrame.CAPACITY, true);
        beamTexture = gl.createDataTexture(DynamicLightBeams.TEXELS, DynamicLightBeams.CAPACITY, true);
        coronaTexture = gl.createDataTexture(DynamicLightCoronas.TEXELS, DynamicLightCoronas.CAPACITY, true);
        // The new textures are empty, so the shape table and the whole voxel atlas go up again,
        // and the targets are made anew, as the old handles belong to the previous interface.
        shapeTableVersion = uploadedVersion = Integer.MIN_VALUE;
        depthCopy.handle = lightTarget.handle = beamTarget.handle = null;
    }

    /**
     Uploads the block shape table when it changed, and the voxel atlas either whole or per edited chunk section.
     */
    private static void uploadVoxels(DynamicLightFrame frame) {
        DynamicLightVoxelWindow window = frame.voxels;
        // Without a window nothing uploads, and uploadedVersion stays put.
        if (window == null) {
            return;
        }

        DynamicLightBlockShapes shapes = window.shapes();
        if (shapes.version() != shapeTableVersion) {
            gl.uploadFloats(shapeTexture, shapes.data(), DynamicLightBlockShapes.TEXELS, DynamicLightBlockShapes.ROWS);
            shapeTableVersion = shapes.version();
        }

        // The whole atlas goes up on the first upload, when a version was skipped, when the
        // version moved with no section list, or past 32 sections. With 7 uploaded, frame 8 with 5
        // sections patches those 5, while frame 9 sends everything. The first test also keeps the
        // subtraction from overflowing against Integer.MIN_VALUE.
        boolean whole = uploadedVersion == Integer.MIN_VALUE
                || frame.voxelVersion - uploadedVersion > 1
                || frame.voxelVersion != uploadedVersion && frame.voxelSectionCount == 0
                || frame.voxelSectionCount > VOXEL_SECTION_UPLOADS;
        // Same version and no listed sections means the atlas is already current.
        if (!whole && frame.voxelSectionCount == 0) {
            return;
        }

        byte[] atlas = window.atlas();
        // Row length of the atlas in bytes, equal to the texture width set in initialize.
        int size = DynamicLightVoxelWindow.ATLAS;
        if (whole) {
            gl.uploadBytes(voxelTexture, atlas, size, 0, 0, size, size);
        } else {
            for (int i = 0; i < frame.voxelSectionCount; i++) {
                // Section coordinates come in triples. Shifting by 4 gives the block corner, so
                // section -2 starts at block -32.
                int x0 = frame.voxelSections[i * 3] << 4;
                int y0 = frame.voxelSections[i * 3 + 1] << 4;
                int z0 = frame.voxelSections[i * 3 + 2] << 4;
                //Each block layer of the section lands at its own place in the atlas.
                for (int y = y0, ye = y0 + 16; y < ye; y++) {
                    // This makes sixteen 16 by 16 uploads per section, so a 32-section patch makes
                    // 512 calls.
                    gl.uploadBytes(voxelTexture, atlas, size, DynamicLightVoxelWindow.texelX(x0, y), DynamicLightVoxelWindow.texelY(y, z0), 16, 16);
                }
            }
        }
        // Recorded after either kind of upload, so the next frame compares against this version.
        uploadedVersion = frame.voxelVersion;
    }

    private static void draw(DynamicLightFrame frame) {
        int lightCount = frame.lights.size();
        boolean lit = lightCount > 0;
        boolean coronas = frame.coronas.count() > 0 && corona != null;
        boolean beams = frame.beams.count() > 0 && beam != null;
        // With nothing to draw, the shadow atlas and the depth copy are skipped too.
        if (!lit && !coronas && !beams) {
            return;
        }

        int width = gl.mainWidth();
        int height = gl.mainHeight();
        // The camera splits into a floored block and a fraction, so shaders get an exact integer
        // block plus a small float. cameraX -3.25 gives block -4 and fraction 0.75; floor rather
        // than a cast keeps the fraction in 0 to 1 for negatives.
        int bx = (int) Math.floor(frame.cameraX);
        int by = (int) Math.floor(frame.cameraY);
        int bz = (int) Math.floor(frame.cameraZ);
        float fx = (float) (frame.cameraX - bx);
        float fy = (float) (frame.cameraY - by);
        float fz = (float) (frame.cameraZ - bz);
        DynamicLightVoxelWindow window = frame.voxels;

        // Unit 4 holds the shape table for every pass below, the shadow atlas included.
        gl.bindTexture(4, shapeTexture);

        //The shadow atlas renders before the scene depth is copied.
        if (frame.shadows && (lit || beams)) {
            if (DynamicLightRenderer.trace != null) {
                DynamicLightRenderer.trace.use();
                // The trace program gets the grid uniforms before the atlas draws with it.
                setGrid(DynamicLightRenderer.trace, window, bx, by, bz, fx, fy, fz);
            }
            DynamicLightShadowAtlas.render(gl, frame, view, frustum, DynamicLightRenderer.trace, copy, body, voxelTexture);
        }

        // Later passes sample scene depth while drawing into the main framebuffer, so they read
        // this copy instead of the live depth buffer.
        depthCopy.resize(width, height);
        copyDepth(gl.mainDepthTexture(), depthCopy.handle);
        int depth = gl.depthTexture(depthCopy.handle);

        //Back to the main framebuffer.
        gl.bindTarget(null, true);

        // This must come before the light pass and pushBeams, which read invViewProj, and
        // pushCoronas, which reads viewProj.
        DynamicLightMatrix.mul(projection, view, viewProj);
        DynamicLightMatrix.invert(viewProj, invViewProj);

        if (lit) {
            DynamicLightRenderer.light.use();
            DynamicLightRenderer.light.setMatrix("invViewProj", invViewProj);
            DynamicLightRenderer.light.set("lightCount", lightCount);
            DynamicLightRenderer.light.set("shadowsEnabled", frame.shadows ? 1 : 0);
            uploadLights(frame, lightCount);
            setGrid(DynamicLightRenderer.light, window, bx, by, bz, fx, fy, fz);

            // Full resolution; the handle is reused until the screen size changes.
            lightTarget.resize(width, height);
            //Clear the light target before shading into it.
            gl.clearTarget(lightTarget.handle);
            gl.bindTarget(lightTarget.handle, true);
            gl.bindTexture(0, depth);
            gl.bindTexture(1, voxelTexture);
            gl.bindTexture(2, DynamicLightShadowAtlas.depthTexture(gl));
            gl.bindTexture(3, lightTexture);
            DynamicLightRenderer.light.use();
            gl.drawFullscreen(0);

            gl.bindTarget(null, true);
            gl.bindTexture(0, gl.colorTexture(lightTarget.handle));
            DynamicLightRenderer.composite.use();
            DynamicLightRenderer.composite.set("sourceScale", 1.0F);
            DynamicLightRenderer.composite.set("lightScale", SURFACE_GAIN);
            gl.drawFullscreen(1);
            DynamicLightRenderer.composite.set("lightScale", LIGHT_FLAT);
            gl.drawFullscreen(2);
        }

        if (beams && pushBeams(frame)) {
            // Half resolution, rounded up, per BEAM_DIVISOR.
            beamTarget.resize(width, height);
            gl.clearTarget(beamTarget.handle);
            gl.bindTarget(beamTarget.handle, true);
            gl.bindTexture(0, depth);
            gl.bindTexture(2, DynamicLightShadowAtlas.depthTexture(gl));
            gl.bindTexture(3, beamTexture);
            beam.use();
            beam.set("beamScale", 2.0F);
            gl.drawFullscreen(0);

            gl.bindTarget(null, true);
            gl.bindTexture(0, gl.colorTexture(beamTarget.handle));
            composite.use();
            composite.set("sourceScale", 2.0F);
            composite.set("lightScale", 1.0F);
            gl.drawFullscreen(2);
        }

        // Drawn last, straight onto the main framebuffer, with the depth copy on unit 0.
        if (coronas && pushCoronas(frame, width, height)) {
            gl.bindTarget(null, true);
            gl.bindTexture(0, depth);
            gl.bindTexture(3, coronaTexture);
            corona.use();
            gl.drawFullscreen(2);
        }
    }

    private static void uploadLights(DynamicLightFrame frame, int lightCount) {
        float[] data = frame.lightData;
        //Six texels per light; the shadow slot and its lamp's data are filled in here.
        int stride = DynamicLightFrame.TEXELS * 4;
        for (int i = 0; i < lightCount; i++) {
            // Light i starts at float 24i. Float 13 (texel 3) gets the slot and floats 16 to 23
            // (texels 4 and 5) the shadow lamp, so light 2 writes its slot at float 61.
            int o = i * stride;
            // -1 marks no shadow, and floats 16 to 23 then keep whatever the frame wrote.
            int slot = frame.shadows ? DynamicLightShadowAtlas.slotOf(i) : -1;
            data[o + 13] = slot;
            if (slot >= 0) {
                //Slots of 1000 and up carry an offset; strip it for the atlas lookups.
                int s = slot >= DynamicLightShadowAtlas.CUBE ? slot - DynamicLightShadowAtlas.CUBE : slot;
                double[] lamp = DynamicLightShadowAtlas.lamp(s);
                float[] axis = DynamicLightShadowAtlas.axis(s);
                // Subtracted in double before the cast, so the lamp keeps precision far from the
                // world origin.
                data[o + 16] = (float) (lamp[0] - frame.cameraX);
                data[o + 17] = (float) (lamp[1] - frame.cameraY);
                data[o + 18] = (float) (lamp[2] - frame.cameraZ);
                data[o + 19] = DynamicLightShadowAtlas.tan(s);
                data[o + 20] = axis[0];
                data[o + 21] = axis[1];
                data[o + 22] = axis[2];
                data[o + 23] = DynamicLightShadowAtlas.far(s);
            }
        }
        // This writes into frame.lightData itself and uploads only lightCount rows.
        gl.uploadFloats(lightTexture, data, DynamicLightFrame.TEXELS, lightCount);
    }

    private static void setGrid(DynamicLightProgram program, DynamicLightVoxelWindow window, int bx, int by, int bz, float fx, float fy, float fz) {
        program.setInts("voxelCamBlock", bx, by, bz);
        program.set("voxelCamFrac", fx, fy, fz);
        // Without a window, voxelMin keeps the value last set on this program.
        if (window != null) {
            program.setInts("voxelMin", window.minX(), window.minY(), window.minZ());
        }
    }

    /**
     Uploads this frame's lamp beams with camera-relative positions and their shadow slots. Returns false when there
     are none.
     */
    private static boolean pushBeams(DynamicLightFrame frame) {
        DynamicLightBeams beams = frame.beams;
        int n = beams.count();
        float[] d = beamData;
        for (int i = 0; i < n; i++) {
            // Beam i starts at float 20i. Texel 0 holds the relative origin and field 7, texel 1
            // fields 3 to 6, texel 2 fields 8 to 10 with the slot at float 11, and texels 3 and 4
            // the shadow lamp.
            int o = i * DynamicLightBeams.TEXELS * 4;
            double x = beams.get(i, 0);
            double y = beams.get(i, 1);
            double z = beams.get(i, 2);
            d[o] = (float) (x - frame.cameraX);
            d[o + 1] = (float) (y - frame.cameraY);
            d[o + 2] = (float) (z - frame.cameraZ);
            d[o + 3] = (float) beams.get(i, 7);
            d[o + 4] = (float) beams.get(i, 3);
            d[o + 5] = (float) beams.get(i, 4);
            d[o + 6] = (float) beams.get(i, 5);
            d[o + 7] = (float) beams.get(i, 6);

            // Beams find their slot by origin position, whereas lights find theirs by index.
            int slot = frame.shadows ? DynamicLightShadowAtlas.slotAt(x, y, z) : -1;
            d[o + 8] = (float) beams.get(i, 8);
            d[o + 9] = (float) beams.get(i, 9);
            d[o + 10] = (float) beams.get(i, 10);
            d[o + 11] = slot;
            if (slot >= 0) {
                int s = slot >= DynamicLightShadowAtlas.CUBE ? slot - DynamicLightShadowAtlas.CUBE : slot;
                double[] lamp = DynamicLightShadowAtlas.lamp(s);
                float[] axis = DynamicLightShadowAtlas.axis(s);
                d[o + 12] = (float) (lamp[0] - frame.cameraX);
                d[o + 13] = (float) (lamp[1] - frame.cameraY);
                d[o + 14] = (float) (lamp[2] - frame.cameraZ);
                d[o + 15] = DynamicLightShadowAtlas.tan(s);
                d[o + 16] = axis[0];
                d[o + 17] = axis[1];
                d[o + 18] = axis[2];
                d[o + 19] = DynamicLightShadowAtlas.far(s);
            }
        }
        // Checked after the loop, which does nothing when n is 0.
        if (n == 0) {
            return false;
        }
        gl.uploadFloats(beamTexture, d, DynamicLightBeams.TEXELS, n);
        // The program must be in use before its uniforms are set; invViewProj comes from draw.
        beam.use();
        beam.setMatrix("invViewProj", invViewProj);
        beam.set("beamCount", n);
        return true;
    }

    /**
     Projects this frame's coronas to the screen and uploads those in view. Returns false when none are.
     */
    private static boolean pushCoronas(DynamicLightFrame frame, int width, int height) {
        DynamicLightCoronas list = frame.coronas;
        float[] p = point;
        // Kept coronas pack from row 0 by n, so a skipped one leaves no gap.
        int n = 0;
        for (int i = 0; i < list.count(); i++) {
            // Dim 0 keeps 35% of the glow and dim 1 all of it, linear in between.
            float day = CORONA_DAY + (1.0F - CORONA_DAY) * list.dim(i);
            float x = (float) (list.x(i) - frame.cameraX);
            float y = (float) (list.y(i) - frame.cameraY);
            float z = (float) (list.z(i) - frame.cameraZ);
            float distance = (float) Math.sqrt(x * x + y * y + z * z);

            int o = n * DynamicLightCoronas.TEXELS * 4;
            // The test point is projected first; at or behind the camera plane (w not above 0) the
            // corona is dropped.
            DynamicLightMatrix.transform(viewProj, (float) (list.testX(i) - frame.cameraX), (float) (list.testY(i) - frame.cameraY), (float) (list.testZ(i) - frame.cameraZ), 1.0F, p);
            if (p[3] <= 0.0F) {
                continue;
            }
            //Screen position of the test point.
            coronaData[o + 4] = p[0] / p[3] * 0.5F + 0.5F;
            coronaData[o + 5] = p[1] / p[3] * 0.5F + 0.5F;
            coronaData[o + 6] = p[2] / p[3] * 0.5F + 0.5F;

            // A corona skipped from here on leaves partial data in row n, which the next kept
            // corona overwrites.
            DynamicLightMatrix.transform(viewProj, x, y, z, 1.0F, p);
            if (p[3] <= 0.0F) {
                continue;
            }
            float nx = p[0] / p[3];
            float ny = p[1] / p[3];
            // NDC runs from -1 to 1. The 1.5 margin keeps centres up to a quarter screen past the
            // edge, so their sprites can still reach into view.
            if (Math.abs(nx) > 1.5F || Math.abs(ny) > 1.5F) {
                continue;
            }

            float bloom = list.bloom(i);
            // grown caps the sizing distance at bloomGrowth(bloom); up to that distance, grown /
            // distance is 1.
            float grown = Math.min(distance, DynamicLightAim.bloomGrowth(bloom));
            float falloff = distance / CORONA_FALLOFF;
            float grownFalloff = grown / CORONA_FALLOFF;
            // Glow is sqrt(strength * bloom / (1 + (d/16)^2)) * day. Strength 1, bloom 1 and day 1
            // at 16 blocks give about 0.71.
            float s = (float) Math.sqrt(list.strength(i) * bloom / (1.0F + falloff * falloff)) * day;
            // Size falls off with grown and scales by grown / distance, so it shrinks beyond
            // bloomGrowth. At distance 0, grown is 0 and the 0.001 floor avoids dividing by zero.
            // Strength, bloom and day of 1 at distance and grown 32 give 0.03 + 0.12 * sqrt(1/5),
            // about 0.084.
            float size = (CORONA_SIZE_MIN + CORONA_SIZE * (float) Math.sqrt(list.strength(i) * bloom / (1.0F + grownFalloff * grownFalloff)) * day) * grown / Math.max(distance, 0.001F);
            coronaData[o] = nx * 0.5F + 0.5F;
            coronaData[o + 1] = ny * 0.5F + 0.5F;
            //Screen depth of the corona centre.
            coronaData[o + 2] = p[2] / p[3] * 0.5F + 0.5F;
            coronaData[o + 3] = Math.min(1.0F, size);
            coronaData[o + 8] = list.r(i) * s;
            coronaData[o + 9] = list.g(i) * s;
            coronaData[o + 10] = list.b(i) * s;
            coronaData[o + 11] = 1.0F;
            n++;
        }
        if (n == 0) {
            return false;
        }
        gl.uploadFloats(coronaTexture, coronaData, DynamicLightCoronas.TEXELS, n);
        corona.use();
        corona.set("coronaCount", n);
        // Math.max keeps a zero-height window from dividing by zero.
        corona.set("aspect", (float) width / Math.max(1, height));
        return true;
    }

    /**
     Copies a depth texture into a target with the copy program.
     */
    static void copyDepth(int from, Object to) {
        // This leaves the target bound and the copy program in use, so callers rebind. It needs
        // render to have set gl and built copy first.
        gl.bindTarget(to, true);
        gl.bindTexture(0, from);
        copy.use();
        gl.drawFullscreen(3);
    }

    /**
     An offscreen render target, resized only when the framebuffer does.
     */
    private static final class Target {
        final int divisor;
        final boolean depth;
        final boolean floats;
        Object handle;
        int width;
        int height;

        Target(int divisor, boolean depth, boolean floats) {
            this.divisor = divisor;
            this.depth = depth;
            this.floats = floats;
        }

        void resize(int screenWidth, int screenHeight) {
            // Ceiling division: 1921 wide with divisor 2 gives 961.
            int w = (screenWidth + divisor - 1) / divisor;
            int h = (screenHeight + divisor - 1) / divisor;
            // The same size keeps the handle; otherwise the old target is deleted and its contents
            // lost.
            if (handle != null && width == w && height == h) {
                return;
            }
            if (handle != null) {
                gl.deleteTarget(handle);
            }
            handle = gl.createTarget(w, h, depth, floats, divisor > 1);
            width = w;
            height = h;
        }
    }
}
