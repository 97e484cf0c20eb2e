/*
 * Draws an on-screen ring over whatever timed action ControlSystem reports as active. That can be
 * vehicle packing, vehicle deployment, or part installation or removal on the multipart the player
 * is looking at. The constructor builds two vertex sets: a track ring filled once at full
 * progress, and a progress ring that render rewrites every frame through setProgressRingVertices.
 * Each render picks a world point into the shared markerCenter and projects it to screen, then
 * draws the track and, when progress is above zero, the progress ring over it. The progress ring
 * is red for packing or removal and green otherwise.
 */
package privevel.guis.components;

import java.nio.FloatBuffer;

import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.EntityInteractResult;
import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityF_Multipart;
import privevel.mcinterface.IWrapperPlayer;
import privevel.mcinterface.InterfaceManager;
import privevel.rendering.RenderableData;
import privevel.rendering.RenderableVertices;
import privevel.systems.ControlSystem;

/**
 * Draws a translucent ring on screen at the projected position of a timed interaction.
 * A GREEN/RED ring fills clockwise from the top as the action progresses, over a dark gray full-ring track.
 */
public class GUIComponentTimedActionProgress extends AGUIComponent{
    /**
     * Each vertex is 3 normal, 2 u,v and 3 position floats, the layout RenderableVertices draws.
     */
    private static final int FLOATS_PER_VERTEX = RenderableVertices.FLOATS_PER_VERTEX;
    /**
     * Each segment is two separate triangles with no shared vertices, so one quad needs six
     * vertices.
     */
    private static final int VERTICES_PER_QUAD = 6;
    /**
     * The buffers are sized for all 32 segments, 32 * 6 * 8 = 1536 floats, and partial progress
     * only writes a prefix of that.
     */
    private static final int PROGRESS_SEGMENTS = 32;
    /**
     * With an outer radius of 7 the ring band is 2 units thick.
     */
    private static final double PROGRESS_INNER_RADIUS = 5.0;
    private static final double PROGRESS_OUTER_RADIUS = 7.0;
    /**
     * Render depth is this base minus the projected z of the marker.
     */
    private static final double PROGRESS_BASE_Z = 350.0;
    /**
     * Maximum ray length used to find the multipart targeted for part installation or removal.
     */
    private static final double INTERACTION_REACH = ControlSystem.INTERACTION_REACH;

    /**
     * Kept separately because its float buffer is rewritten each frame, while the track vertices
     * are never touched after construction.
     */
    private final RenderableVertices progressVertices;
    private final RenderableData trackRenderable;
    private final RenderableData progressRenderable;
    /**
     * Reused every frame and filled either by the ControlSystem marker getters or from the hit box
     * center.
     */
    private final Point3D markerCenter = new Point3D();

    public GUIComponentTimedActionProgress(){
        super(0, 0, 0, 0);
        // Progress 0 writes no segments, so this ring starts with an empty buffer.
        progressVertices = createProgressRingVertices("TIMED_ACTION_PROGRESS", 0);
        // Progress 1 fills all 32 segments, which gives the constant full background ring.
        trackRenderable = createProgressRenderable(createProgressRingVertices("TIMED_ACTION_TRACK", 1), ColorRGB.DARK_GRAY, 0.75F);
        // Green is only the start color; render sets red or green before each draw.
        progressRenderable = createProgressRenderable(progressVertices, ColorRGB.GREEN, 1.0F);
    }

    @Override
    public void render(AGUIBase gui, int mouseX, int mouseY, boolean renderBright, boolean renderLitTexture, boolean blendingEnabled, float partialTicks){
        // Drawing happens only in the pass with blending enabled, which matches the translucent
        // override set on both renderables.
        if(blendingEnabled){
            IWrapperPlayer player = InterfaceManager.clientInterface.getClientPlayer();
            if(player != null && player.getWorld() != null && !player.isSpectator()){
                float progress;
                boolean removing;
                //Determine the target position and progress from the active action.
                if(ControlSystem.getVehiclePackingMarkerPosition(markerCenter)){
                    progress = ControlSystem.getVehiclePackingProgress(partialTicks);
                    // Packing counts as removing, so its ring is drawn red.
                    removing = true;
                }else if(ControlSystem.getVehicleDeploymentMarkerPosition(markerCenter)){
                    progress = ControlSystem.getVehicleDeploymentProgress(partialTicks);
                    removing = false;
                }else{
                    //Check for part installation or removal.
                    if(!ControlSystem.isPartInstallationInProgress() && !ControlSystem.isPartRemovalInProgress()){
                        return;
                    }
                    //Raycast for the targeted multipart.
                    Point3D start = player.getEyePosition();
                    // The ray runs from the eye to the eye plus the line of sight scaled to
                    // INTERACTION_REACH.
                    EntityInteractResult hit = player.getWorld().getMultipartEntityIntersect(start, player.getLineOfSight(INTERACTION_REACH).add(start));
                    if(hit == null || !(hit.entity instanceof AEntityF_Multipart<?>)){
                        return;
                    }
                    AEntityF_Multipart<?> multipart = (AEntityF_Multipart<?>) hit.entity;
                    //Determine if this is a removal or installation target.
                    removing = ControlSystem.isPartRemovalTarget(multipart);
                    if(!removing && !ControlSystem.isPartInstallationTarget(multipart, hit.box)){
                        return;
                    }
                    progress = removing ? ControlSystem.getPartRemovalProgress(partialTicks) : ControlSystem.getPartInstallationProgress(partialTicks);
                    //Position relative to the hitbox, but keep it world-stable across multipart motion.
                    markerCenter.set(hit.box.globalCenter);
                    // The hit box center follows the entity's current position, so it is pulled
                    // back by the last tick's motion times (1 - partialTicks). For example, if the
                    // entity moved 0.5 in x and partialTicks is 0.25, the marker moves back 0.375.
                    if(hit.entity.requiresDeltaUpdates()){
                        double partialTickOffset = 1.0 - partialTicks;
                        markerCenter.x -= (hit.entity.position.x - hit.entity.prevPosition.x) * partialTickOffset;
                        markerCenter.y -= (hit.entity.position.y - hit.entity.prevPosition.y) * partialTickOffset;
                        markerCenter.z -= (hit.entity.position.z - hit.entity.prevPosition.z) * partialTickOffset;
                    }
                }
                //Get the screen position of the marker center.
                Point3D projected = InterfaceManager.clientInterface.projectToScreen(markerCenter, gui.screenWidth, gui.screenHeight);
                // Nothing is drawn when the projection returns null.
                if(projected != null){
                    double screenX = projected.x;
                    double screenY = projected.y;
                    double z = PROGRESS_BASE_Z - projected.z;
                    //Render the underlying full ring plus the segmented progress ring.
                    renderRing(trackRenderable, screenX, screenY, z);
                    // At zero progress only the track is shown, and the progress buffer is left as
                    // it was.
                    if(progress > 0){
                        setProgressRingVertices(progressVertices.vertices, progress);
                        progressRenderable.setColor(removing ? ColorRGB.RED : ColorRGB.GREEN);
                        renderRing(progressRenderable, screenX, screenY, z);
                    }
                }
            }
        }
    }

    /**
     * Both rings use the light texture with lighting ignored and the translucent override set, so
     * their color and alpha come only from these settings.
     */
    private static RenderableData createProgressRenderable(RenderableVertices vertices, ColorRGB color, float alpha){
        RenderableData renderable = new RenderableData(vertices, "mts:textures/rendering/light.png");
        renderable.setColor(color);
        renderable.setAlpha(alpha);
        renderable.setLightMode(RenderableData.LightingMode.IGNORE_ALL_LIGHTING);
        renderable.setTranslucentOverride();
        return renderable;
    }

    private static void renderRing(RenderableData renderable, double x, double y, double z){
        renderable.transform.resetTransforms();
        // The screen y is negated for the render translation, while the ring vertices are built
        // with +y at the top of the circle.
        renderable.transform.setTranslation(x, -y, z);
        renderable.render();
    }

    private static RenderableVertices createProgressRingVertices(String name, float progress){
        RenderableVertices vertices = new RenderableVertices(name, FloatBuffer.allocate(PROGRESS_SEGMENTS * VERTICES_PER_QUAD * FLOATS_PER_VERTEX), false);
        setProgressRingVertices(vertices.vertices, progress);
        return vertices;
    }

    private static void setProgressRingVertices(FloatBuffer vertices, float progress){
        // clear resets the position and limit so writing starts at zero; the flip at the end sets
        // the limit to the floats written, so only the filled segments are drawn.
        vertices.clear();
        // Progress is clamped to 0..1 and scaled to segments. For example, 0.4 gives 12.8, which
        // is 12 full segments plus a segment 0.8 long.
        double completedSegments = Math.max(0, Math.min(1, progress)) * PROGRESS_SEGMENTS;
        int fullSegments = (int) completedSegments;
        for(int segmentIndex = 0; segmentIndex < fullSegments; ++segmentIndex){
            addProgressRingSegment(vertices, segmentIndex, segmentIndex + 1);
        }
        double partialSegment = completedSegments - fullSegments;
        // At full progress completedSegments is exactly 32, so no partial segment is added and the
        // buffer never gets more than 32 segments.
        if(partialSegment > 0 && fullSegments < PROGRESS_SEGMENTS){
            addProgressRingSegment(vertices, fullSegments, fullSegments + partialSegment);
        }
        vertices.flip();
    }

    private static void addProgressRingSegment(FloatBuffer vertices, double segmentStart, double segmentEnd){
        // Angles start at pi/2, the top, and decrease, so the ring fills clockwise. Segment 0
        // spans pi/2 down to pi/2 - pi/16.
        double startAngle = Math.PI / 2 - 2 * Math.PI * segmentStart / PROGRESS_SEGMENTS;
        double endAngle = Math.PI / 2 - 2 * Math.PI * segmentEnd / PROGRESS_SEGMENTS;
        float outerStartX = (float) (PROGRESS_OUTER_RADIUS * Math.cos(startAngle));
        float outerStartY = (float) (PROGRESS_OUTER_RADIUS * Math.sin(startAngle));
        float innerStartX = (float) (PROGRESS_INNER_RADIUS * Math.cos(startAngle));
        float innerStartY = (float) (PROGRESS_INNER_RADIUS * Math.sin(startAngle));
        float outerEndX = (float) (PROGRESS_OUTER_RADIUS * Math.cos(endAngle));
        float outerEndY = (float) (PROGRESS_OUTER_RADIUS * Math.sin(endAngle));
        float innerEndX = (float) (PROGRESS_INNER_RADIUS * Math.cos(endAngle));
        float innerEndY = (float) (PROGRESS_INNER_RADIUS * Math.sin(endAngle));
        //Two triangles make one ring segment. Each vertex is x,y,z normal followed by u,v and x,y,z position.
        addVertex(vertices, outerStartX, outerStartY);
        addVertex(vertices, innerStartX, innerStartY);
        addVertex(vertices, innerEndX, innerEndY);
        addVertex(vertices, outerStartX, outerStartY);
        addVertex(vertices, innerEndX, innerEndY);
        addVertex(vertices, outerEndX, outerEndY);
    }

    /**
     * Each call writes eight floats: a normal of (0,0,1), a u,v of (0,0), and the x,y position.
     */
    private static void addVertex(FloatBuffer vertices, float x, float y){
        vertices.put(0);
        vertices.put(0);
        vertices.put(1);
        vertices.put(0);
        vertices.put(0);
        //The position is 2D, so z stays at 0.
        vertices.put(x);
        vertices.put(y);
        vertices.put(0);
    }
}
