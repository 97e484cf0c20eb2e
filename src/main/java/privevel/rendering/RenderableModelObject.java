package privevel.rendering;

import privevel.baseclasses.AnimationSwitchbox;
import privevel.baseclasses.TransformationMatrix;
import privevel.entities.components.AEntityD_Definable;
import privevel.jsondefs.JSONAnimatedObject;
import privevel.jsondefs.JSONLight;
import privevel.rendering.dynamiclight.DynamicLightSystem;

/**
 * One object of an entity's model, drawn each frame with its animation transform and visibility.
 */
public class RenderableModelObject {
	public final AEntityD_Definable<?> entity;
	/** The light the object carries, or null. */
	public final JSONLight light;
	/** The object's vertices as drawn, or null for an object the model has no vertices for. */
	private final RenderableData renderable;
	/** The animations that move and hide the object, or null when it has none. */
	private final AnimationSwitchbox switchbox;
	/** The outline drawn around the object, or null. */
	private final ModelOutline outline;

	/**
	 * The vertices, the animated object and the light may each be null.
	 */
	public RenderableModelObject(AEntityD_Definable<?> entity, String objectName, RenderableVertices vertices, JSONAnimatedObject animatedObject, JSONLight light) {
		this.entity = entity;
		this.light = light;
		this.renderable = vertices != null ? new RenderableData(vertices) : null;
		this.switchbox = entity.animatedObjectSwitchboxes.get(objectName);
		this.outline = vertices != null && animatedObject != null && animatedObject.outline != null ? new ModelOutline(entity, animatedObject.outline) : null;
	}

	/**
	 * Draws the object for this frame, moved by its animations within the entity's transform, and its outline. An
	 * object with a light keeps it among the dynamic lights, which place its lamps from the entity each frame; it
	 * is asked for every frame, as a new world drops the lights.
	 */
	public void render(TransformationMatrix entityTransform, float partialTicks) {
		if (light != null) {
			DynamicLightSystem.getOwner(this, entity, light, light.blendableComponents);
		}
		if (renderable != null) {
			float visibility = runVisibility(partialTicks);
			renderable.transform.set(entityTransform);
			if (switchbox != null) {
				renderable.transform.multiply(switchbox.netMatrix);
			}
			if (visibility > 0) {
				renderable.render();
			}
			//The outline is asked every frame, so its fade keeps time while the object is hidden.
			if (outline != null && outline.prepare(entity, renderable.vertexObject, partialTicks, visibility)) {
				outline.render(renderable.transform);
			}
		}
	}

	/**
	 * Returns how visible the object is this frame, from 0 to 1: shown while its entity is in the world and the
	 * visibility tests of its animations pass. Runs the animations, which sets {@link #getAnimationMatrix()}.
	 */
	public float runVisibility(float partialTicks) {
		return entity.isValid && (switchbox == null || switchbox.runSwitchbox(partialTicks, false)) ? 1 : 0;
	}

	/**
	 * Returns the transform the object's animations move it by as of the last {@link #runVisibility(float)}, or
	 * null when none does.
	 */
	public TransformationMatrix getAnimationMatrix() {
		return switchbox != null ? switchbox.netMatrix : null;
	}

	/**
	 * Returns the level of the light on the entity, from 0 to 1: its variable's value, or 1 without one.
	 */
	public static float getLightLevel(AEntityD_Definable<?> entity, JSONLight light) {
		return light.variable != null ? entity.getVariableLevel(light.variable) : 1;
	}

	/**
	 * Lets go of what the object holds once it is no longer drawn.
	 */
	public void destroy() {
		if (light != null) {
			DynamicLightSystem.removeOwner(this);
		}
		if (renderable != null) {
			renderable.destroy();
		}
		if (outline != null) {
			outline.destroy();
		}
	}
}
