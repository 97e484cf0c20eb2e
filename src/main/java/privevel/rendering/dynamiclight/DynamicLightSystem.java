package privevel.rendering.dynamiclight;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityD_Definable;
import privevel.jsondefs.JSONLight;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.InterfaceManager;
import privevel.rendering.RenderableModelObject;
import privevel.systems.ConfigSystem;

/**
 * Drives dynamic lighting every frame: tracks the light owners and the submitted particle
 * lights, picks the mode (deferred draw, CPU block-light fallback, or off) from the settings
 * and any active shader pack, and feeds the lights to the renderer or the fallback field.
 */
public final class DynamicLightSystem {
    /** Distance within which lights are merged by the selection instead of competing for slots. */
    private static final float MERGE_DISTANCE = 1.5F;

    public enum Mode {OFF, DEFERRED, FALLBACK}

    public static final float PARTICLE_PRIORITY = 0.25F;
    /** Particle lights accepted per frame. */
    private static final int PARTICLE_MAX = 256;
    /** How strongly daylight dims lights in deferred mode. */
    private static final float DAYLIGHT_DIM = 1.0F;
    /** Default beam length as a fraction of the lamp's reach, capped at BEAM_MAX. */
    private static final float BEAM_LENGTH = 0.45F;
    private static final float BEAM_MAX = 24F;
    /** Corona placement toward the viewer. */
    private static final float CORONA_LENS = 0.35F;
    private static final float CORONA_LENS_MAX = 0.7F;
    private static final float CORONA_BULB = 0.5F;
    private static final float CORONA_BULB_MIN = 0.05F;
    /** Base beam density. */
    private static final float BEAM_DENSITY = 0.06F;
    /** Rain multiplier on the beam density. */
    private static final float BEAM_RAIN = 1.5F;
    /** Time per frame spent reading queued voxel sections. */
    private static final long VOXEL_BUDGET_NANOS = 700_000L;

    /**
     * Insertion order fixes the order in which owners submit their lamps each frame.
     */
    private static final Map<RenderableModelObject, DynamicLightOwner> owners = new LinkedHashMap<>();
    /** The frame handed to the renderer: selected lights, beams, coronas and voxel data. */
    private static final DynamicLightFrame frame = new DynamicLightFrame();
    /** Selects which submitted lights are drawn. */
    private static final DynamicLightBudget budget = new DynamicLightBudget();
    /** This frame's candidate emitters from lamps and particles. */
    private static final List<DynamicLightEmitter> submitted = new ArrayList<>();
    private static final List<DynamicLightSource> particleLights = new ArrayList<>();
    /** Reused particle sources, grown on demand. */
    private static final List<DynamicLightSource> particlePool = new ArrayList<>();
    /** Resolved beam per particle light component. */
    private static final Map<JSONLight.JSONLightBlendableComponent, DynamicLightAim.Beam> particleBeams = new IdentityHashMap<>();
    /** Camera-centred voxel window. */
    private static final DynamicLightVoxelWindow voxels = new DynamicLightVoxelWindow();
    /** The CPU light field behind the fallback mode. */
    private static final DynamicLightField field = new DynamicLightField();
    /** Scratch section coordinates. */
    private static final int[] section = new int[3];
    /** Reused point for daylight lookups. */
    private static final Point3D daylightProbe = new Point3D();
    /** This frame's frustum, used to cull coronas in deferred mode. */
    private static DynamicLightFrustum cameraFrustum = DynamicLightFrustum.ACCEPT_ALL;
    private static int nextOwnerId;
    /** Incremented after every drawn frame. */
    private static long frameNumber;
    /**
     * This holds the mode of the last drawn frame. submitLight and lightAt read it before the next
     * frame settles a new one.
     */
    private static Mode mode = Mode.OFF;
    private static boolean shaderPack;
    /** Whether the active shader pack is an Iris one. */
    private static boolean irisPack;
    /** Set once the shader pack light pass is enabled via {@link #enableShaderPackLightPass()}. */
    private static boolean packLightPass;
    /** Set while the shadow pass is being drawn. */
    private static boolean shadowPassDrawing;
    // A frame stashed to be drawn after the shader pack.
    private static boolean framePending;
    /**
     * These hold meaningful values only while framePending is true.
     */
    private static float pendingPartialTicks;
    private static DynamicLightFrustum pendingFrustum;
    private static double pendingX;
    private static double pendingY;
    private static double pendingZ;
    private static final float[] pendingLeft = new float[3];
    private static final float[] pendingUp = new float[3];
    private static final float[] pendingView = new float[16];
    private static final float[] pendingProjection = new float[16];
    /** World of the last frame; a change resets the world-scoped state. */
    private static AWrapperWorld lastWorld;
    /** Whether the fallback field holds lights. */
    private static volatile boolean fieldActive;

    /** Whether the last frame had any lights. */
    private static boolean active;

    // Shader mod hooks, resolved lazily by reflection; a failing probe clears its handle.
    private static boolean irisResolved;
    private static Object irisApi;
    private static Method irisInUse;
    private static Method irisShadowPass;
    private static boolean optifineResolved;
    private static Field optifineLoaded;
    private static Field optifineShadowPass;

    private DynamicLightSystem() {
    }

    public static DynamicLightOwner getOwner(RenderableModelObject object, AEntityD_Definable<?> entity, JSONLight lightDef, List<JSONLight.JSONLightBlendableComponent> components) {
        // One owner per model object; lightDef and components from later calls are ignored once
        // the owner exists.
        DynamicLightOwner owner = owners.get(object);
        if (owner == null) {
            // Owner ids wrap at 24 bits.
            owner = new DynamicLightOwner(++nextOwnerId & 0xFFFFFF, object, entity, lightDef, components);
            owners.put(object, owner);
        }
        return owner;
    }

    /**
     * Removes the owner of a model object and marks it removed.
     */
    public static void removeOwner(RenderableModelObject object) {
        DynamicLightOwner owner = owners.remove(object);
        if (owner != null) {
            owner.removed = true;
        }
    }

    public static Mode getMode() {
        return mode;
    }

    /**
     * Whether the model-supplied stand-in quads should be hidden: true while any mode
     * draws the lights or a shader pack is active.
     */
    public static boolean hidesStandIns() {
        return mode != Mode.OFF || shaderPack;
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Counts drawn frames.
     */
    public static long getFrameNumber() {
        return frameNumber;
    }

    public static DynamicLightFrame getFrame() {
        return frame;
    }

    /**
     * Draws the frame now, or stashes it for {@link #renderPendingFrame()} when it has to
     * be drawn after an Iris shader pack.
     */
    public static void renderFrame(float partialTicks, DynamicLightFrustum frustum, double cameraX, double cameraY, double cameraZ, float[] left, float[] up, float[] view, float[] projection) {
        // The caller's arrays are copied, not kept, because the stashed frame is drawn later from
        // pendingLeft, pendingUp, pendingView and pendingProjection.
        if (drawsAfterShaderPack()) {
            pendingPartialTicks = partialTicks;
            pendingFrustum = frustum;
            pendingX = cameraX;
            pendingY = cameraY;
            pendingZ = cameraZ;
            System.arraycopy(left, 0, pendingLeft, 0, 3);
            System.arraycopy(up, 0, pendingUp, 0, 3);
            System.arraycopy(view, 0, pendingView, 0, 16);
            System.arraycopy(projection, 0, pendingProjection, 0, 16);
            framePending = true;
        } else {
            drawFrame(partialTicks, frustum, cameraX, cameraY, cameraZ, left, up, view, projection);
        }
    }

    /**
     * Whether a stashed frame awaits {@link #renderPendingFrame()}.
     */
    public static boolean hasPendingFrame() {
        return framePending;
    }

    /** Draws the stashed frame, if any. */
    public static void renderPendingFrame() {
        if (!framePending) {
            return;
        }
        // Cleared before drawing, so a throw inside drawFrame cannot draw the same stashed frame
        // twice; dropping the frustum releases its reference.
        framePending = false;
        DynamicLightFrustum f = pendingFrustum;
        pendingFrustum = null;
        drawFrame(pendingPartialTicks, f, pendingX, pendingY, pendingZ, pendingLeft, pendingUp, pendingView, pendingProjection);
    }

    /**
     * Discards the stashed frame; returns whether there was one.
     */
    public static boolean dropPendingFrame() {
        if (!framePending) {
            return false;
        }
        framePending = false;
        pendingFrustum = null;
        // As after a drawn frame, the dropped frame's particle lights go and the count advances.
        particleLights.clear();
        ++frameNumber;
        return true;
    }

    private static void drawFrame(float partialTicks, DynamicLightFrustum frustum, double cameraX, double cameraY, double cameraZ, float[] left, float[] up, float[] view, float[] projection) {
        AWrapperWorld world = InterfaceManager.clientInterface.getClientWorld();
        try {
            if (world != lastWorld) {
                lastWorld = world;
                owners.clear();
                voxels.reset();
                releaseField();
                active = false;
            }
            // Detect the shader packs first, then settle the mode.
            irisPack = world != null && isIrisPackActive();
            shaderPack = irisPack || (world != null && isOptifinePackActive());
            Mode newMode = world == null ? Mode.OFF : computeMode(shaderPack, irisPack);
            // Released before switching, so blocks lit by the fallback field do not stay lit after
            // leaving FALLBACK.
            if (newMode != Mode.FALLBACK) {
                releaseField();
            }
            mode = newMode;
            frame.clear(ConfigSystem.client.renderingSettings.DynL_MaxLights.getRangedInt());
            if (mode == Mode.OFF) active = false;
            else {
                // Stale owners are pruned before active is computed, so a dead entity cannot keep
                // the system active.
                Iterator<DynamicLightOwner> ownerIterator = owners.values().iterator();
                while (ownerIterator.hasNext()) {
                    DynamicLightOwner owner = ownerIterator.next();
                    if (owner.entity.isValid && owner.entity.world == world) continue;
                    owner.removed = true;
                    ownerIterator.remove();
                }
                active = !owners.isEmpty() || !particleLights.isEmpty();
                if (!active) releaseField();
                else {
                    frame.cameraX = cameraX;
                    frame.cameraY = cameraY;
                    frame.cameraZ = cameraZ;
                    frame.partialTicks = partialTicks;
                    System.arraycopy(left, 0, frame.cameraLeft, 0, 3);
                    System.arraycopy(up, 0, frame.cameraUp, 0, 3);
                    frame.shadows = ConfigSystem.client.renderingSettings.DynL_shadows.value;
                    updateVoxels(world, cameraX, cameraY, cameraZ);
                    frame.rain = InterfaceManager.renderingInterface.getRainLevel(world, partialTicks);
                    cameraFrustum = frustum;
                    submitted.clear();
                    field.beginFrame();
                    for (DynamicLightOwner owner : owners.values()) {
                        if (!owner.entity.isValid || owner.entity.world != world) {
                            owner.removed = true;
                            continue;
                        }
                        // Skipped when the owner was already refreshed for this frame number.
                        if (owner.renderedFrame != frameNumber) owner.refresh(partialTicks);
                        owner.place();
                        for (DynamicLightOwner.Lamp lamp : owner.lamps) {
                            // Reset every frame because addLamp only ever sets these flags to
                            // true.
                            lamp.showsCone = false;
                            lamp.showsFlare = false;
                            addLamp(world, lamp, newMode);
                        }
                    }
                    for (DynamicLightSource light : particleLights) addLamp(world, light, newMode);
                    field.endFrame();
                    if (newMode == Mode.FALLBACK) {
                        fieldActive = true;
                        // Mark the light sections the field changed this tick.
                        int count = field.dirtyBoxes(System.currentTimeMillis() / 50);
                        if (count > 0) InterfaceManager.renderingInterface.markLightSectionsDirty(field.boxBuffer(), count);
                    } else {
                        // Select the lights to draw and add the beams of the selected ones.
                        budget.select(submitted, cameraX, cameraY, cameraZ, frustum, ConfigSystem.client.renderingSettings.DynL_MaxLights.getRangedInt(), MERGE_DISTANCE, frame.lights);
                        for (DynamicLightEmitter e : frame.lights) {
                            if (e.beamLength > 0) {
                                frame.beams.add(e.x, e.y, e.z, e.dx, e.dy, e.dz, e.beamTan, e.beamLength, e.red, e.green, e.blue, e.beamDensity);
                            }
                        }
                        frame.pack();
                        DynamicLightRenderer.beginFrame(view, projection, frustum);
                        DynamicLightRenderer.render(frame, InterfaceManager.renderingInterface.getDynamicLightGL());
                    }
                }
            }
        } finally {
            // Runs even when OFF or on an exception. Particle lights therefore last exactly one
            // frame and must be resubmitted, and the counter advances on every call.
            particleLights.clear();
            ++frameNumber;
        }
    }

    // Submits a one-frame particle light; the beam is resolved once per component.
    public static void submitLight(JSONLight.JSONLightBlendableComponent component, double x, double y, double z, float dx, float dy, float dz, ColorRGB color, float brightness, float priority) {
        // A particle is accepted only if the last frame's mode was not OFF and brightness is
        // positive, which also rejects NaN. Beyond 256 particles per frame the rest are dropped
        // silently.
        if (mode != Mode.OFF && brightness > 0 && particleLights.size() < PARTICLE_MAX) {
            // Particles submit no lights during the shadow pass.
            if (shadowPassDrawing) {
                return;
            }
            DynamicLightAim.Beam beam = particleBeams.computeIfAbsent(component,
                    c -> DynamicLightAim.authored(c, DynamicLightAim.Preset.of(c.lightPreset)));
            DynamicLightSource source = obtainParticleSource();
            // Bit 61 marks particle keys; the low bits are the index in this frame's list.
            source.key = DynamicLightEmitter.PARTICLE_KEY | particleLights.size();
            source.setBeam(beam);
            // Only a particle with a direction and an angled beam stays a spot light.
            if (dx * dx + dy * dy + dz * dz > 1.0E-6F && beam.angle > 0) {
                source.dx = dx;
                source.dy = dy;
                source.dz = dz;
            } else {
                // Angle 0 makes a point light; a unit +z direction keeps later dot products
                // defined.
                source.angle = 0F;
                source.dx = 0F;
                source.dy = 0F;
                source.dz = 1F;
            }
            source.priority = priority;
            source.x = x;
            source.y = y;
            source.z = z;
            source.color.setTo(color);
            // The submitted brightness is scaled by the component's authored intensity.
            source.brightness = brightness * beam.intensity;
            particleLights.add(source);
        }
    }

    /**
     * CPU estimate of the dynamic light reaching (x, y, z), written as RGB into rgb.
     * Only the deferred mode adds anything; other modes write 0.
     */
    public static void lightAt(double x, double y, double z, float[] rgb) {
        rgb[0] = rgb[1] = rgb[2] = 0F;
        // This reads the lights selected in the last drawn frame.
        if (mode != Mode.DEFERRED) return;
        for (DynamicLightEmitter e : frame.lights) {
            double d = e.distanceTo(x, y, z);
            if (d >= e.radius) continue;
            // Quadratic falloff to zero at the radius: half the radius gives 0.25 of the
            // intensity.
            float k = (1F - (float) (d / e.radius)) * (1F - (float) (d / e.radius)) * e.intensity;
            if (e.spot) {
                // Dividing by at least 0.001 avoids a division by zero at the emitter itself.
                float cos = (float) (((x - e.x) * e.dx + (y - e.y) * e.dy + (z - e.z) * e.dz) / Math.max(d, 1.0E-3D));
                k *= DynamicLightAim.cone(e.cosOuter, e.cosInner, cos);
            }
            if (k > 0F) {
                rgb[0] += e.red * k;
                rgb[1] += e.green * k;
                rgb[2] += e.blue * k;
            }
        }
    }

    /**
     * Next free pooled particle source, grown on demand.
     */
    private static DynamicLightSource obtainParticleSource() {
        // The pool index equals the number used this frame, so the pool grows by one only when
        // every pooled source is taken. Sources are reused next frame and must not be held past
        // it.
        int used = particleLights.size();
        if (used == particlePool.size()) {
            particlePool.add(new DynamicLightSource());
        }
        return particlePool.get(used);
    }

    /**
     * Routes one light (a lamp or a particle) into this frame's candidates and, depending on
     * the mode, the fallback field, the coronas or flares, and the beams.
     */
    private static void addLamp(AWrapperWorld world, DynamicLightSource lamp, Mode mode) {
        float intensity = lamp.brightness;
        // The negated test also rejects NaN brightness.
        if (!(intensity > 0)) return;
        daylightProbe.set(lamp.x, lamp.y, lamp.z);
        float daylight = Math.max(0F, Math.min(1F, InterfaceManager.renderingInterface.getDaylight(world, daylightProbe)));
        // With DAYLIGHT_DIM at 1 this is 1 - daylight, so daylight 0.7 leaves 0.3 of the
        // intensity.
        float dim = Math.max(0F, 1F - DAYLIGHT_DIM * daylight);
        float red = lamp.color.red;
        float green = lamp.color.green;
        float blue = lamp.color.blue;

        DynamicLightEmitter emitter = lamp.emitter;
        emitter.key = lamp.key;
        emitter.x = lamp.x;
        emitter.y = lamp.y;
        emitter.z = lamp.z;
        emitter.dx = lamp.dx;
        emitter.dy = lamp.dy;
        emitter.dz = lamp.dz;
        emitter.spot = lamp.angle > 0;
        emitter.angle = lamp.angle;
        emitter.soft = lamp.soft;
        emitter.cosOuter = DynamicLightAim.cosOuter(lamp.angle);
        emitter.cosInner = DynamicLightAim.cosInner(lamp.angle, lamp.soft);
        emitter.red = red;
        emitter.green = green;
        emitter.blue = blue;
        // Only deferred mode dims by daylight; the fallback field gets the full brightness.
        emitter.intensity = mode == Mode.DEFERRED ? intensity * dim : intensity;
        // Cleared first: a reused emitter still holds the last frame's beam.
        emitter.beamLength = 0F;
        emitter.radius = lamp.reach;
        emitter.priority = lamp.priority;
        emitter.clearance = lamp.clearance;

        // Only a positive radius and intensity make a candidate. In deferred mode full daylight
        // gives dim 0, which drops the light from selection, but its corona can still be added
        // below.
        if (emitter.radius > 0 && emitter.intensity > 0) {
            submitted.add(emitter);
            if (mode == Mode.FALLBACK) {
                field.submit(lamp.key, emitter);
            }
        }

        // Corona or flare, faded by how directly the light faces the viewer; in deferred mode only when in view.
        float flareRadius = lamp.coronaRadius;
        // This uses the undimmed brightness: 1 gives 0.5, and 2 or more gives 1.
        float flareBrightness = Math.min(1F, intensity / 2F);
        if (flareRadius > 0 && lamp.bloom > 0 && ConfigSystem.client.renderingSettings.renderFlares.value && (mode != Mode.DEFERRED || cameraFrustum.isSphereVisible(lamp.x, lamp.y, lamp.z, flareRadius))) {
            double cdx = frame.cameraX - lamp.x;
            double cdy = frame.cameraY - lamp.y;
            double cdz = frame.cameraZ - lamp.z;
            float distance = (float) Math.sqrt(cdx * cdx + cdy * cdy + cdz * cdz);
            // No corona or flare while the camera is inside the flare radius. This also keeps
            // distance above zero for the divisions that follow.
            if (distance > flareRadius) {
                float cosToViewer = (float) ((lamp.dx * cdx + lamp.dy * cdy + lamp.dz * cdz) / distance);
                float visibility = DynamicLightAim.flareVisibility(lamp.angle, lamp.soft, cosToViewer);
                float strength = visibility * flareBrightness;
                if (mode == Mode.DEFERRED) {
                    // The corona is pulled from the source toward the viewer, at most half the distance.
                    float lens = emitter.spot ? (cosToViewer > 0 ? Math.min(CORONA_LENS / cosToViewer, CORONA_LENS_MAX) : 0F) : Math.max(CORONA_BULB_MIN, flareRadius * CORONA_BULB);
                    // Pull is a fraction of the camera offset. At distance 10 with lens 0.7 it is
                    // 0.07, which places the corona 0.7 blocks toward the camera.
                    float pull = Math.min(distance * 0.5F, lens) / distance;
                    double coronaX = lamp.x + cdx * pull;
                    double coronaY = lamp.y + cdy * pull;
                    double coronaZ = lamp.z + cdz * pull;
                    frame.coronas.add(lamp.x, lamp.y, lamp.z, coronaX, coronaY, coronaZ, red, green, blue, strength, lamp.bloom, lamp.priority, dim);
                } else {
                    lamp.showsFlare = strength > 0;
                    float bloomSize = (float) Math.sqrt(lamp.bloom);
                    // The flare grows with distance up to the bloom's growth limit.
                    lamp.flareSize = flareRadius * bloomSize * (0.8F + 0.2F * visibility) * (1F + Math.min(distance, DynamicLightAim.bloomGrowth(lamp.bloom)) / 24F);
                    lamp.flareStrength = Math.min(1F, strength * bloomSize);
                }
            }
        }

        // Volumetric beam for spot lights, weaker by day and stronger in rain.
        if (emitter.spot && ConfigSystem.client.renderingSettings.renderBeams.value) {
            // Density example: flare brightness 1 at night with no rain gives 0.06, and full rain
            // raises it to 0.15. Without rain the beam drops below the 0.002 cutoff once daylight
            // passes about 0.967.
            float density = BEAM_DENSITY * flareBrightness * (1F - daylight) * (1F + BEAM_RAIN * frame.rain);
            if (density > 0.002F) {
                // A non-negative beamShare is an uncapped fraction of the reach. Otherwise the
                // beam is 0.45 of the reach, capped at 24: reach 40 gives 18 and reach 60 gives
                // 24.
                float length = lamp.beamShare >= 0 ? emitter.radius * lamp.beamShare : Math.min(BEAM_MAX, emitter.radius * BEAM_LENGTH);
                float tan = DynamicLightAim.beamTan(lamp.angle, lamp.soft);
                if (length > 0) {
                    // In deferred mode the beam rides on the emitter and is drawn only if the
                    // selection keeps it. Other modes flag the lamp to draw its own cone.
                    if (mode == Mode.DEFERRED) {
                        emitter.beamLength = length;
                        emitter.beamTan = tan;
                        emitter.beamDensity = density;
                    } else {
                        lamp.showsCone = true;
                        lamp.coneLength = length;
                        lamp.coneTan = tan;
                        lamp.coneDensity = density;
                    }
                }
            }
        }
    }

    /**
     * Recentres the voxel window on the camera, reads queued sections within the time budget
     * and hands the changed sections to the frame.
     */
    private static void updateVoxels(AWrapperWorld world, double cameraX, double cameraY, double cameraZ) {
        // Floor before casting, because a cast truncates toward zero and would be off by one at
        // negative coordinates.
        voxels.recentre((int) Math.floor(cameraX), (int) Math.floor(cameraY), (int) Math.floor(cameraZ));
        frame.voxels = voxels;
        long end = System.nanoTime() + VOXEL_BUDGET_NANOS;
        while (voxels.poll(section)) {
            if (!InterfaceManager.renderingInterface.readDynamicLightSection(world, section[0], section[1], section[2], voxels)) {
                // Sections that can't be read are filled as empty.
                voxels.fillSection(section[0], section[1], section[2], false);
            }
            // The budget is checked after each read, so at least one queued section is read per
            // frame and the last read may overrun 0.7 ms.
            if (System.nanoTime() > end) break;
        }
        boolean changed = false;
        // Changed sections are drained in full, regardless of the time budget.
        while (voxels.pollChanged(section)) {
            frame.addVoxelSection(section[0], section[1], section[2]);
            changed = true;
        }
        // The version rises at most once per frame, and only when some section changed.
        if (changed) ++frame.voxelVersion;
    }

    /**
     * Decides the mode from the settings and the active packs:
     * <ul>
     *   <li>dynamic lights disabled: OFF</li>
     *   <li>a shader pack: {@link Mode#FALLBACK} if {@code DynL_ShaderFB}, else {@link Mode#DEFERRED}
     *       only under Iris with the pack light pass enabled and drawing possible, otherwise OFF</li>
     *   <li>no pack: {@link Mode#DEFERRED} when drawing is possible, otherwise {@link Mode#FALLBACK}</li>
     * </ul>
     */
    private static Mode computeMode(boolean pack, boolean iris) {
        if (!ConfigSystem.client.renderingSettings.dynamicLights.value) return Mode.OFF;
        boolean canDraw = InterfaceManager.renderingInterface.getDynamicLightGL() != null && !DynamicLightRenderer.hasFailed();
        if (pack) {
            if (ConfigSystem.client.renderingSettings.DynL_ShaderFB.value) return Mode.FALLBACK;
            return iris && packLightPass && canDraw ? Mode.DEFERRED : Mode.OFF;
        }
        return canDraw ? Mode.DEFERRED : Mode.FALLBACK;
    }

    /**
     * Lets the deferred mode run under an Iris shader pack.
     */
    public static void enableShaderPackLightPass() {
        packLightPass = true;
    }

    /**
     * Whether this frame's draw is stashed until after the Iris shader pack renders.
     */
    public static boolean drawsAfterShaderPack() {
        // The mode is computed as if an Iris pack were active, which was just checked. This
        // matches the mode drawFrame will pick, so a frame is stashed exactly when it would be
        // drawn deferred.
        return InterfaceManager.clientInterface.getClientWorld() != null && isIrisPackActive() && computeMode(true, true) == Mode.DEFERRED;
    }

    private static void releaseField() {
        // Cleared before releasing, so blockLightAt reads 0 while the field is emptied; repeated
        // calls do nothing.
        if (fieldActive) {
            fieldActive = false;
            int count = field.releaseAll();
            if (count > 0) InterfaceManager.renderingInterface.markLightSectionsDirty(field.boxBuffer(), count);
        }
    }

    /**
     * The fallback field's block light level at a block, or 0 while the field is inactive or empty.
     */
    public static int blockLightAt(int x, int y, int z) {
        // The field is sampled at the block centre.
        return fieldActive && !field.isEmpty() ? field.levelAt(x + 0.5D, y + 0.5D, z + 0.5D, voxels) : 0;
    }

    /**
     * Marks a changed block in the voxel window.
     */
    public static void markBlock(int x, int y, int z) {
        voxels.markBlock(x, y, z);
    }

    /**
     * Marks a chunk column in the voxel window as changed.
     */
    public static void markColumn(int chunkX, int chunkZ) {
        voxels.markColumn(chunkX, chunkZ);
    }

    /**
     * Whether an Iris or OptiFine shader pack is active.
     */
    public static boolean isShaderPackActive() {
        return isIrisPackActive() || isOptifinePackActive();
    }

    /**
     * Whether an Iris shader pack is in use, probed by reflection. A failing probe is
     * disabled, logged once and reads false.
     */
    public static boolean isIrisPackActive() {
        resolveIris();
        if (irisInUse == null) return false;
        try {
            return (Boolean) irisInUse.invoke(irisApi);
        } catch (Throwable t) {
            // Both handles are cleared and irisResolved stays set, so neither probe runs again. A
            // null result also lands here through the cast.
            irisInUse = null;
            irisShadowPass = null;
            InterfaceManager.coreInterface.logError("Iris shader-pack probe failed; treating as no shader pack: " + t);
            return false;
        }
    }

    /**
     * Sets whether the shadow pass is being drawn.
     */
    public static void setShadowPass(boolean drawing) {
        shadowPassDrawing = drawing;
    }

    /**
     * Whether the shadow pass is being drawn.
     */
    public static boolean isDrawingShadowPass() {
        return shadowPassDrawing;
    }

    /**
     * Whether Iris is rendering its shadow pass; false when its API has no such probe.
     */
    public static boolean isShaderShadowPass() {
        resolveIris();
        if (irisShadowPass == null) return false;
        try {
            return (Boolean) irisShadowPass.invoke(irisApi);
        } catch (Throwable t) {
            irisShadowPass = null;
            InterfaceManager.coreInterface.logError("Iris shadow-pass probe failed; treating as no shadow pass: " + t);
            return false;
        }
    }

    /**
     * Resolves Iris's {@code IrisApi} once, trying the newer package name before the older one.
     */
    private static void resolveIris() {
        if (irisResolved) return;
        // Set before probing, so a failed lookup is never retried.
        irisResolved = true;
        for (String name : new String[]{"net.irisshaders.iris.api.v0.IrisApi", "net.coderbot.iris.api.v0.IrisApi"}) {
            try {
                Class<?> api = findModClass(name);
                irisInUse = api.getMethod("isShaderPackInUse");
                irisApi = api.getMethod("getInstance").invoke(null);
                // Older Iris versions lack the shadow pass probe.
                try {
                    irisShadowPass = api.getMethod("isRenderingShadowPass");
                } catch (NoSuchMethodException older) {
                    irisShadowPass = null;
                }
                return;
            } catch (ClassNotFoundException absent) {
                irisInUse = null;
            } catch (Throwable t) {
                irisInUse = null;
                InterfaceManager.coreInterface.logError("Iris shader-pack probe failed; treating as no shader pack: " + t);
                return;
            }
        }
    }

    /**
     * Whether an OptiFine shader pack is loaded, read from {@code Shaders.shaderPackLoaded} by reflection.
     */
    private static boolean isOptifinePackActive() {
        if (!optifineResolved) {
            optifineResolved = true;
            try {
                Class<?> shaders = findModClass("net.optifine.shaders.Shaders");
                optifineLoaded = shaders.getField("shaderPackLoaded");
                try {
                    optifineShadowPass = shaders.getField("isShadowPass");
                } catch (NoSuchFieldException older) {
                    optifineShadowPass = null;
                }
            } catch (Throwable t) {
                // An OptiFine lookup failure is permanent and not logged.
                optifineLoaded = null;
            }
        }
        if (optifineLoaded == null) return false;
        try {
            return optifineLoaded.getBoolean(null);
        } catch (Throwable t) {
            optifineLoaded = null;
            return false;
        }
    }

    /**
     * Whether an OptiFine shader pack is in its shadow pass.
     */
    public static boolean isOptifineShadowPass() {
        if (!isOptifinePackActive() || optifineShadowPass == null) return false;
        try {
            return optifineShadowPass.getBoolean(null);
        } catch (ReflectiveOperationException noPass) {
            optifineShadowPass = null;
            return false;
        }
    }

    /**
     * Loads a class through the thread's context class loader first, then the default loader.
     */
    private static Class<?> findModClass(String name) throws ClassNotFoundException {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        if (context != null) {
            try {
                // Passing false loads the class without initialising it.
                return Class.forName(name, false, context);
            } catch (ClassNotFoundException topOfStackLoader) {
                // Fall back to the default loader.
            }
        }
        return Class.forName(name);
    }

}
