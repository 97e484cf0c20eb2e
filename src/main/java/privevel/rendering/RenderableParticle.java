package privevel.rendering;

import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityD_Definable;
import privevel.jsondefs.JSONParticle;
import privevel.rendering.dynamiclight.DynamicLightSystem;

/**
 * A particle on the client, given off by an entity's model: it drifts for the ticks of its definition and, drawn
 * each frame, lights its surroundings less as it ages.
 */
public class RenderableParticle {
	private final JSONParticle definition;
	private final ColorRGB color;
	private final Point3D position;
	private final Point3D prevPosition;
	private final Point3D motion;
	private final Point3D drawnPosition = new Point3D();
	private int age;

	public RenderableParticle(AEntityD_Definable<?> entity, JSONParticle definition) {
		this.definition = definition;
		this.color = definition.color != null ? new ColorRGB(Integer.parseInt(definition.color, 16)) : ColorRGB.WHITE;
		this.position = definition.pos.copy().rotate(entity.orientation).add(entity.position);
		this.prevPosition = position.copy();
		this.motion = definition.initialVelocity.copy().rotate(entity.orientation);
	}

	/**
	 * Moves the particle on by a tick. Returns false once its time is up.
	 */
	public boolean update() {
		prevPosition.set(position);
		position.add(motion);
		return ++age < definition.duration;
	}

	/**
	 * Draws the particle for this frame: its light, a lamp of the dynamic lights for this one frame.
	 */
	public void render(float partialTicks) {
		if (definition.light != null) {
			drawnPosition.set(prevPosition).interpolate(position, partialTicks);
			DynamicLightSystem.submitLight(definition.light, drawnPosition.x, drawnPosition.y, drawnPosition.z, 0, 0, 0, color, 1 - (age + partialTicks) / definition.duration, DynamicLightSystem.PARTICLE_PRIORITY);
		}
	}
}
