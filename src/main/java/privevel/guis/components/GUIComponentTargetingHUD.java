/*
 * Draws a targeting overlay for one group of guns: a ring marking the lock-on cone around the
 * chosen gun's aim point, hollow boxes around other contacts, and corner brackets with a tracking
 * or locked label around the tracked target. setGunGroup picks the cone gun, tracked gun and
 * target, and sets visibility. render branches on blendingEnabled: the non-blended call projects
 * the tracked target's bounds to screen space and rebuilds the bracket geometry and label, and the
 * blended call draws the ring, contact boxes and those brackets. renderText draws the label from
 * state left by the last projection. Vertex buffers are allocated once and rewritten in place
 * whenever geometry changes.
 */
package privevel.guis.components;

import java.nio.FloatBuffer;
import java.util.List;
import java.util.Objects;

import privevel.baseclasses.BoundingBox;
import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityB_Existing;
import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.entities.instances.PartGun;
import privevel.jsondefs.JSONPart;
import privevel.mcinterface.IWrapperEntity;
import privevel.mcinterface.InterfaceManager;
import privevel.rendering.RenderText;
import privevel.rendering.RenderableData;
import privevel.rendering.RenderableVertices;
import privevel.systems.LanguageSystem;

/**Component that draws a targeting HUD: a smoothed lock-on angle ring,
 * boxes around other valid targets, and white/red brackets around the
 * tracked target.
 */
public class GUIComponentTargetingHUD extends AGUIComponent{
	/**
	 * Each ring segment is two triangles, so the ring buffer holds exactly 64*6 vertices.
	 */
	private static final int CIRCLE_SEGMENTS = 64;
	/**
	 * Buffer sizes are counted in these units; addVertex writes eight floats per vertex.
	 */
	private static final int FLOATS_PER_VERTEX = RenderableVertices.FLOATS_PER_VERTEX;
	private static final int VERTICES_PER_QUAD = 6;
	private static final int BRACKET_QUADS = 8;
	private static final int VALID_TARGET_QUADS = 4;
	private static final float RING_THICKNESS = 0.375F;
	private static final float BRACKET_THICKNESS = 1.25F;
	private static final float VALID_TARGET_THICKNESS = 0.6F;
	private static final float VALID_TARGET_PADDING = 2F;
	private static final float VALID_TARGET_SCALE = 0.5F;
	/**
	 * Minimum screen width and height of a projected box, so small or distant targets still get
	 * usable brackets and contact boxes.
	 */
	private static final float BRACKET_MINIMUM_SIZE = 12F;
	/**
	 * Upper cap on a bracket arm; setBracketGeometry also caps it at a third of each box side.
	 */
	private static final float BRACKET_CORNER_LENGTH = 8F;
	/**
	 * Bracket padding eases from this value down to LOCKED_PADDING over
	 * ACQUISITION_ANIMATION_TICKS ticks after a target is acquired.
	 */
	private static final float TRACKING_START_PADDING = 28F;
	private static final float LOCKED_PADDING = 3F;
	private static final int ACQUISITION_ANIMATION_TICKS = 10;
	/**
	 * Depth layering: ring at 610, contact boxes at 612, brackets at 615 and label at 630, so
	 * later layers draw above earlier ones.
	 */
	private static final int TARGETING_Z = 610;
	/**
	 * Fraction of the remaining offset closed per second. At 60 FPS elapsed is about 0.0167 s,
	 * blend = 1 - exp(-0.4) ≈ 0.33, so about a third of the gap closes each frame.
	 */
	private static final double RING_SMOOTHING_SPEED = 24D;
	/**
	 * A gap longer than 0.25 s between ring frames makes the ring snap instead of smoothing.
	 */
	private static final long RING_SMOOTHING_RESET_NANOS = 250_000_000L;

	private final RenderableData ringRenderable;
	private final RenderableData validTargetRenderable;
	private final RenderableData bracketRenderable;
	/**
	 * These alias the renderables' own vertex buffers, so writing into them changes what the
	 * matching renderable draws.
	 */
	private final FloatBuffer ringVertices;
	private final FloatBuffer validTargetVertices;
	private final FloatBuffer bracketVertices;
	/**
	 * Scratch points reused each frame to avoid allocation.
	 */
	private final Point3D coneAxisPoint = new Point3D();
	private final Point3D adjustedTargetCenter = new Point3D();
	private final Point3D targetCorner = new Point3D();
	/**
	 * minX, minY, maxX, maxY in screen pixels from the last successful projectBounds call.
	 */
	private final float[] projectedBounds = new float[4];
	/**
	 * Gun whose tracking cone drives the ring; visible is true exactly when this is non-null.
	 */
	private PartGun coneGun;
	private PartGun trackedTargetGun;
	/**
	 * Holds either an EntityVehicleF_Physics or an IWrapperEntity, as chosen by setGunGroup.
	 */
	private Object trackedTarget;
	/**
	 * trackedTargetGun's ticksExisted when the current gun and target pair was first chosen.
	 */
	private long acquisitionStartTick;
	/**
	 * Cached so the ring buffer is rebuilt only when the projected radius changes.
	 */
	private float ringRadius;
	private boolean targetOnScreen;
	private boolean targetLocked;
	private float targetMinX;
	private float targetMinY;
	private float targetMaxX;
	private float targetMaxY;
	private double smoothedRingCenterX;
	private double smoothedRingCenterY;
	/**
	 * Zero means there is no previous frame to smooth from, forcing the next ring position to
	 * snap.
	 */
	private long lastRingRenderNanos;

	/**
	 * Covers the whole screen and stays hidden until setGunGroup finds a gun with a tracking cone.
	 */
	public GUIComponentTargetingHUD(int screenWidth, int screenHeight){
		super(0, 0, screenWidth, screenHeight);
		this.visible = false;
		this.ringRenderable = createGeometry("TARGETING_RING", CIRCLE_SEGMENTS);
		this.validTargetRenderable = createGeometry("TARGETING_CONTACT", VALID_TARGET_QUADS);
		this.bracketRenderable = createGeometry("TARGETING_BRACKETS", BRACKET_QUADS);
		this.ringVertices = ringRenderable.vertexObject.vertices;
		this.validTargetVertices = validTargetRenderable.vertexObject.vertices;
		this.bracketVertices = bracketRenderable.vertexObject.vertices;
	}

	/**
	 * Buffer sized for quads*6 vertices (for the ring, one quad per segment); limit 0 means
	 * nothing is drawn until the buffer is filled and flipped.
	 */
	private static RenderableData createGeometry(String name, int quads){
		FloatBuffer vertices = FloatBuffer.allocate(quads*VERTICES_PER_QUAD*FLOATS_PER_VERTEX);
		vertices.limit(0);
		RenderableData geometry = new RenderableData(new RenderableVertices(name, vertices, false));
		geometry.setLightMode(RenderableData.LightingMode.IGNORE_ALL_LIGHTING);
		geometry.setTranslucentOverride();
		return geometry;
	}

	/**
	 *  Sets the gun group to display.  The first gun with a valid target is tracked; otherwise
	 *  the first gun with a tracking cone is used for the ring.
	 */
	public void setGunGroup(List<PartGun> gunGroup, int soloGunIndex){
		PartGun nextConeGun = null;
		PartGun nextTargetGun = null;
		Object nextTarget = null;
		if(gunGroup != null){
			// A negative soloGunIndex scans the whole group; otherwise only that index is scanned,
			// and an index past the end gives an empty range (5 with 3 guns: start 5, end 3).
			int startIndex = soloGunIndex < 0 ? 0 : soloGunIndex;
			int endIndex = soloGunIndex < 0 ? gunGroup.size() : Math.min(soloGunIndex + 1, gunGroup.size());
			for(int i = startIndex; i < endIndex; ++i){
				PartGun gun = gunGroup.get(i);
				if(gun.isValid && gun.getTrackingConeEnd() != null){
					// The first gun with a cone is kept for the ring unless a later gun has a
					// valid target.
					if(nextConeGun == null){
						nextConeGun = gun;
					}
					// An engine target wins over an entity target; the stored target is the
					// vehicle the engine is on, so a wrecked vehicle is not tracked.
					if(gun.engineTarget != null && gun.engineTarget.isValid && gun.engineTarget.vehicleOn != null && !gun.engineTarget.vehicleOn.outOfHealth){
						nextTarget = gun.engineTarget.vehicleOn;
					}else if(gun.entityTarget != null && gun.entityTarget.isValid()){
						nextTarget = gun.entityTarget;
					}
					// The first gun with a target both drives the ring and owns the brackets, and
					// the scan stops there.
					if(nextTarget != null){
						nextConeGun = gun;
						nextTargetGun = gun;
						break;
					}
				}
			}
		}
		// Switching cone gun resets smoothing so the ring snaps to the new gun's point instead of
		// sliding across from the old one.
		if(coneGun != nextConeGun){
			lastRingRenderNanos = 0;
		}
		coneGun = nextConeGun;
		// A new gun or target restarts the acquisition animation; keeping the same pair keeps its
		// progress. Objects.equals treats two nulls as equal.
		if(trackedTargetGun != nextTargetGun || !Objects.equals(trackedTarget, nextTarget)){
			acquisitionStartTick = nextTargetGun != null ? nextTargetGun.ticksExisted : 0;
		}
		trackedTargetGun = nextTargetGun;
		trackedTarget = nextTarget;
		visible = coneGun != null;
	}

	/**
	 * Angle in radians around the origin; the ring is moved to its screen centre by its transform,
	 * not by its vertices.
	 */
	private static void addRingVertex(FloatBuffer vertices, float radius, double angle){
		addVertex(vertices, (float) (radius*Math.cos(angle)), (float) (radius*Math.sin(angle)));
	}

	private void setRingGeometry(float radius){
		// Clamped so a radius smaller than the stroke width still gives a filled disc rather than
		// a negative inner edge.
		float innerRadius = Math.max(0, radius - RING_THICKNESS);
		ringVertices.clear();
		// Each segment adds two triangles, outer1-outer2-inner1 and inner1-outer2-inner2, for 384
		// vertices in all.
		for(int segment = 0; segment < CIRCLE_SEGMENTS; ++segment){
			double angle1 = 2D*Math.PI*segment/CIRCLE_SEGMENTS;
			double angle2 = 2D*Math.PI*(segment + 1)/CIRCLE_SEGMENTS;
			addRingVertex(ringVertices, radius, angle1);
			addRingVertex(ringVertices, radius, angle2);
			addRingVertex(ringVertices, innerRadius, angle1);
			addRingVertex(ringVertices, innerRadius, angle1);
			addRingVertex(ringVertices, radius, angle2);
			addRingVertex(ringVertices, innerRadius, angle2);
		}
		// Flip sets the limit to the written count and rewinds, so the renderer reads only these
		// vertices.
		ringVertices.flip();
	}

	/**
	 * x and y go in the sixth and seventh floats; every other slot is a constant shared by all
	 * vertices.
	 */
	private static void addVertex(FloatBuffer vertices, float x, float y){
		vertices.put(0);
		vertices.put(0);
		vertices.put(1);
		vertices.put(0);
		vertices.put(0);
		vertices.put(x);
		vertices.put(y);
		vertices.put(0);
	}

	@Override
	public int getZOffset(){
		return TARGETING_Z;
	}

	@Override
	public void render(AGUIBase gui, int mouseX, int mouseY, boolean renderBright, boolean renderLitTexture, boolean blendingEnabled, float partialTicks){
		// The non-blended call only updates projection state; drawing happens in the blended call.
		if(!blendingEnabled){
			updateTargetProjection(gui, partialTicks);
			return;
		}

		renderAcquisitionRing(gui, partialTicks);
		renderValidTargets(gui, partialTicks);
		if(targetOnScreen){
			// Bracket geometry was built during the last non-blended call; colour switches to red
			// once acquisition progress reaches 1.
			bracketRenderable.setColor(targetLocked ? ColorRGB.RED : ColorRGB.WHITE);
			bracketRenderable.transform.setTranslation(0, 0, 615D);
			bracketRenderable.render();
		}
	}

	/**
	 * Draws the ring at the smoothed projection of the cone end, sized to match the gun's maximum
	 * lock angle on screen.
	 */
	private void renderAcquisitionRing(AGUIBase gui, float partialTicks){
		Point3D coneEnd = coneGun.getTrackingConeEnd();
		if(coneEnd == null){
			return;
		}
		coneAxisPoint.set(coneEnd);
		// For boresight lock the cone end is shifted by the gun's own interpolated movement.
		if(coneGun.definition.gun.lockOnType == JSONPart.LockOnType.BORESIGHT){
			applyPositionInterpolation(coneAxisPoint, coneGun, partialTicks);
		}
		Point3D projectedCenter = InterfaceManager.clientInterface.projectToScreen(coneAxisPoint, gui.screenWidth, gui.screenHeight);
		// When the aim point cannot be projected, smoothing resets so the ring snaps when it
		// reappears.
		if(projectedCenter == null){
			lastRingRenderNanos = 0;
			return;
		}
		double centerX = projectedCenter.x;
		double centerY = projectedCenter.y;
		long renderNanos = System.nanoTime();
		long elapsedNanos = renderNanos - lastRingRenderNanos;
		if(lastRingRenderNanos == 0 || elapsedNanos <= 0 || elapsedNanos > RING_SMOOTHING_RESET_NANOS){
			//First frame (or first frame since a long gap/anchor change) snaps to the target point.
			smoothedRingCenterX = centerX;
			smoothedRingCenterY = centerY;
		}else{
			//Exponential smoothing -- a fixed fraction of the remaining offset per second,
			//so the ring closes the gap at a consistent rate regardless of the current FPS.
			double elapsedSeconds = elapsedNanos/1_000_000_000D;
			double blend = 1D - Math.exp(-RING_SMOOTHING_SPEED*elapsedSeconds);
			smoothedRingCenterX += (centerX - smoothedRingCenterX)*blend;
			smoothedRingCenterY += (centerY - smoothedRingCenterY)*blend;
		}
		lastRingRenderNanos = renderNanos;
		// Angle capped at 89° and FOV clamped to 1..179° keep both tangents finite. Example:
		// screenHeight 480, lockMaxAngle 10, FOV 70 gives 240*0.1763/0.7002 ≈ 60.4 pixels.
		double safeAngle = Math.min(89D, coneGun.definition.gun.lockMaxAngle);
		double halfFOV = Math.toRadians(Math.max(1D, Math.min(179D, InterfaceManager.clientInterface.getFOV())))/2D;
		double radius = gui.screenHeight/2D*Math.tan(Math.toRadians(safeAngle))/Math.tan(halfFOV);
		// NaN, infinite or sub-pixel radii skip drawing this frame.
		if(!Double.isFinite(radius) || radius < 1D){
			return;
		}
		if(ringRadius != (float) radius){
			ringRadius = (float) radius;
			setRingGeometry(ringRadius);
		}
		// Y is negated because projected screen Y grows downward while the GUI renderer uses Y up.
		ringRenderable.transform.setTranslation(smoothedRingCenterX, -smoothedRingCenterY, TARGETING_Z);
		ringRenderable.render();
	}

	private void renderValidTargets(AGUIBase gui, float partialTicks){
		// Vehicles pass themselves for position interpolation; wrapped entities pass null, so
		// their bounds are used as they are. The tracked target is skipped because it gets
		// brackets.
		for(EntityVehicleF_Physics vehicle : coneGun.trackingVehicleContacts){
			if(vehicle.isValid && !vehicle.outOfHealth && vehicle != trackedTarget && projectBounds(vehicle.encompassingBox, vehicle, gui, partialTicks)){
				renderValidTargetBox();
			}
		}
		for(IWrapperEntity entity : coneGun.trackingEntityContacts){
			if(entity.isValid() && !entity.equals(trackedTarget) && projectBounds(entity.getBounds(), null, gui, partialTicks)){
				renderValidTargetBox();
			}
		}
	}

	/**
	 * Pads the projected bounds by 2 pixels, then halves the size around the centre. Example: X
	 * 100..140 pads to 98..142, half-width 44*0.5/2 = 11, giving 109..131. One shared buffer is
	 * rebuilt and rendered per contact.
	 */
	private void renderValidTargetBox(){
		float originalMinX = projectedBounds[0] - VALID_TARGET_PADDING;
		float originalMinY = projectedBounds[1] - VALID_TARGET_PADDING;
		float originalMaxX = projectedBounds[2] + VALID_TARGET_PADDING;
		float originalMaxY = projectedBounds[3] + VALID_TARGET_PADDING;
		float centerX = (originalMinX + originalMaxX)/2F;
		float centerY = (originalMinY + originalMaxY)/2F;
		float halfWidth = (originalMaxX - originalMinX)*VALID_TARGET_SCALE/2F;
		float halfHeight = (originalMaxY - originalMinY)*VALID_TARGET_SCALE/2F;
		float minX = centerX - halfWidth;
		float minY = centerY - halfHeight;
		float maxX = centerX + halfWidth;
		float maxY = centerY + halfHeight;
		float halfThickness = VALID_TARGET_THICKNESS/2F;
		validTargetVertices.clear();
		//Four stroked edges keep the contact frame hollow instead of highlighting the target's bounding area.
		addScreenQuad(validTargetVertices, minX, minY - halfThickness, maxX, minY + halfThickness);
		addScreenQuad(validTargetVertices, minX, maxY - halfThickness, maxX, maxY + halfThickness);
		addScreenQuad(validTargetVertices, minX - halfThickness, minY, minX + halfThickness, maxY);
		addScreenQuad(validTargetVertices, maxX - halfThickness, minY, maxX + halfThickness, maxY);
		validTargetVertices.flip();
		validTargetRenderable.transform.setTranslation(0, 0, 612D);
		validTargetRenderable.render();
	}

	/**
	 * targetOnScreen and text are cleared first so any early return hides both brackets and label.
	 */
	private void updateTargetProjection(AGUIBase gui, float partialTicks){
		targetOnScreen = false;
		text = null;
		if(trackedTarget == null){
			return;
		}
		EntityVehicleF_Physics movingTarget = null;
		BoundingBox bounds;
		if(trackedTarget instanceof EntityVehicleF_Physics){
			movingTarget = (EntityVehicleF_Physics) trackedTarget;
			if(!movingTarget.isValid || movingTarget.outOfHealth){
				return;
			}
			bounds = movingTarget.encompassingBox;
		}else{
			IWrapperEntity entity = (IWrapperEntity) trackedTarget;
			if(!entity.isValid()){
				return;
			}
			bounds = entity.getBounds();
		}
		if(!projectBounds(bounds, movingTarget, gui, partialTicks)){
			return;
		}
		double minX = projectedBounds[0];
		double minY = projectedBounds[1];
		double maxX = projectedBounds[2];
		double maxY = projectedBounds[3];
		// Example: 5 ticks after acquisition with partialTicks 0.5, progress is 5.5/10 = 0.55 and
		// padding is 3 + 25*0.45 = 14.25 pixels.
		double acquisitionProgress = Math.min(1D, Math.max(0D, (trackedTargetGun.ticksExisted - acquisitionStartTick + partialTicks)/ACQUISITION_ANIMATION_TICKS));
		targetLocked = acquisitionProgress >= 1D;
		double padding = LOCKED_PADDING + (TRACKING_START_PADDING - LOCKED_PADDING)*(1D - acquisitionProgress);
		targetMinX = (float) (minX - padding);
		targetMinY = (float) (minY - padding);
		targetMaxX = (float) (maxX + padding);
		targetMaxY = (float) (maxY + padding);
		setBracketGeometry();
		text = targetLocked ? LanguageSystem.GUI_TARGET_LOCKED.getCurrentValue() : LanguageSystem.GUI_TARGET_TRACKING.getCurrentValue();
		// Label sits just right of the brackets' top edge, with Y negated for the renderer.
		textPosition.set(targetMaxX + 5, -targetMinY - 2, 630D);
		targetOnScreen = true;
	}

	/**
	 * Projects the interpolated box centre and all eight corners, taking their screen extent.
	 * Corners that fail to project are skipped, but a failed centre returns false and leaves
	 * projectedBounds unchanged.
	 */
	private boolean projectBounds(BoundingBox bounds, AEntityB_Existing movingTarget, AGUIBase gui, float partialTicks){
		adjustedTargetCenter.set(bounds.globalCenter);
		applyPositionInterpolation(adjustedTargetCenter, movingTarget, partialTicks);
		Point3D projectedCenter = InterfaceManager.clientInterface.projectToScreen(adjustedTargetCenter, gui.screenWidth, gui.screenHeight);
		if(projectedCenter == null){
			return false;
		}

		double minX = projectedCenter.x;
		double minY = projectedCenter.y;
		double maxX = projectedCenter.x;
		double maxY = projectedCenter.y;
		for(int xSign = -1; xSign <= 1; xSign += 2){
			for(int ySign = -1; ySign <= 1; ySign += 2){
				for(int zSign = -1; zSign <= 1; zSign += 2){
					targetCorner.set(adjustedTargetCenter).add(xSign*bounds.widthRadius, ySign*bounds.heightRadius, zSign*bounds.depthRadius);
					Point3D projectedCorner = InterfaceManager.clientInterface.projectToScreen(targetCorner, gui.screenWidth, gui.screenHeight);
					if(projectedCorner != null){
						minX = Math.min(minX, projectedCorner.x);
						minY = Math.min(minY, projectedCorner.y);
						maxX = Math.max(maxX, projectedCorner.x);
						maxY = Math.max(maxY, projectedCorner.y);
					}
				}
			}
		}

		// Widens a thin box evenly to the minimum. Example: width 4 gives extension 4, so minX-4
		// to maxX+4 spans 12.
		if(maxX - minX < BRACKET_MINIMUM_SIZE){
			double extension = (BRACKET_MINIMUM_SIZE - (maxX - minX))/2D;
			minX -= extension;
			maxX += extension;
		}
		if(maxY - minY < BRACKET_MINIMUM_SIZE){
			double extension = (BRACKET_MINIMUM_SIZE - (maxY - minY))/2D;
			minY -= extension;
			maxY += extension;
		}

		projectedBounds[0] = (float) minX;
		projectedBounds[1] = (float) minY;
		projectedBounds[2] = (float) maxX;
		projectedBounds[3] = (float) maxY;
		return true;
	}

	private void setBracketGeometry(){
		// Since projected sides are at least 12 and padding is at least 3, each bracket side is at
		// least 18, so arms are at least 6 long.
		float cornerLength = Math.min(BRACKET_CORNER_LENGTH, Math.min((targetMaxX - targetMinX)/3F, (targetMaxY - targetMinY)/3F));
		float halfThickness = BRACKET_THICKNESS/2F;
		bracketVertices.clear();
		// Four horizontal arms along the top and bottom edges, then four vertical arms down the
		// left and right sides.
		addScreenQuad(bracketVertices, targetMinX, targetMinY - halfThickness, targetMinX + cornerLength, targetMinY + halfThickness);
		addScreenQuad(bracketVertices, targetMaxX - cornerLength, targetMinY - halfThickness, targetMaxX, targetMinY + halfThickness);
		addScreenQuad(bracketVertices, targetMinX, targetMaxY - halfThickness, targetMinX + cornerLength, targetMaxY + halfThickness);
		addScreenQuad(bracketVertices, targetMaxX - cornerLength, targetMaxY - halfThickness, targetMaxX, targetMaxY + halfThickness);
		addScreenQuad(bracketVertices, targetMinX - halfThickness, targetMinY, targetMinX + halfThickness, targetMinY + cornerLength);
		addScreenQuad(bracketVertices, targetMaxX - halfThickness, targetMinY, targetMaxX + halfThickness, targetMinY + cornerLength);
		addScreenQuad(bracketVertices, targetMinX - halfThickness, targetMaxY - cornerLength, targetMinX + halfThickness, targetMaxY);
		addScreenQuad(bracketVertices, targetMaxX - halfThickness, targetMaxY - cornerLength, targetMaxX + halfThickness, targetMaxY);
		bracketVertices.flip();
	}

	private static void addScreenQuad(FloatBuffer vertices, float minX, float minY, float maxX, float maxY){
		//Screen-space origin is the top-left corner while the GUI renderer uses positive Y up.
		addQuad(vertices, minX, -maxY, maxX, -minY);
	}

	/**
	 * Two triangles: min-min, max-min, max-max and min-min, max-max, min-max.
	 */
	private static void addQuad(FloatBuffer vertices, float minX, float minY, float maxX, float maxY){
		addVertex(vertices, minX, minY);
		addVertex(vertices, maxX, minY);
		addVertex(vertices, maxX, maxY);
		addVertex(vertices, minX, minY);
		addVertex(vertices, maxX, maxY);
		addVertex(vertices, minX, maxY);
	}

	/**
	 * Moves a current-tick point back by (1 - partialTicks) of last tick's movement. Example:
	 * partialTicks 0.25 and 4 units moved shifts it back 3. A null entity leaves the point
	 * unchanged.
	 */
	private static void applyPositionInterpolation(Point3D point, AEntityB_Existing entity, float partialTicks){
		if(entity != null){
			double priorTickOffset = 1D - partialTicks;
			point.x -= (entity.position.x - entity.prevPosition.x)*priorTickOffset;
			point.y -= (entity.position.y - entity.prevPosition.y)*priorTickOffset;
			point.z -= (entity.position.z - entity.prevPosition.z)*priorTickOffset;
		}
	}

	/**
	 * Uses text and targetLocked from the last updateTargetProjection, so it matches the brackets'
	 * colour.
	 */
	@Override
	public void renderText(boolean renderTextLit, int worldLightValue){
		if(targetOnScreen && text != null){
			RenderText.drawText(text, null, textPosition, targetLocked ? ColorRGB.RED : ColorRGB.WHITE, RenderText.TextAlignment.LEFT_ALIGNED, 0.75F, false, 0, true, worldLightValue);
		}
	}
}
