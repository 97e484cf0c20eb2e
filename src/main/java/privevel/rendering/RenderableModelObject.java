package privevel.rendering;

import privevel.baseclasses.TransformationMatrix;
import privevel.entities.components.AEntityD_Definable;
import privevel.jsondefs.JSONLight;
import privevel.rendering.dynamiclight.DynamicLightSystem;

/**
 * One object of an entity's model, drawn each frame with its animation transform and visibility.
 */
public class RenderableModelObject {
	public final AEntityD_Definable<?> entity;
	public final String objectName;
	/** The light the object carries, or null. */
	public final JSONLight light;

	public RenderableModelObject(AEntityD_Definable<?> entity, String objectName, JSONLight light) {
		this.entity = entity;
		this.objectName = objectName;
		this.light = light;
	}

	/**
	 * Draws the object for this frame. An object with a light keeps it among the dynamic lights, which place
	 * its lamps from the entity each frame; it is asked for every frame, as a new world drops the lights.
	 */
	public void render(float partialTicks) {
		if (light != null) {
			DynamicLightSystem.getOwner(this, entity, light, light.blendableComponents);
		}
	}

	/**
	 * Returns how visible the object is this frame, from 0 to 1. Objects have no visibility animations yet, so
	 * one shows while its entity is in the world.
	 */
	public float runVisibility(float partialTicks) {
		return entity.isValid ? 1 : 0;
	}

	/**
	 * Returns the transform the object's animations move it by, or null when none does.
	 */
	public TransformationMatrix getAnimationMatrix() {
		return null;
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
	}
}
