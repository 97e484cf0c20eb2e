package privevel.baseclasses;

import java.util.List;

import privevel.entities.components.AEntityD_Definable;
import privevel.jsondefs.JSONAnimationDefinition;

/**
 * Runs a list of animations on an entity's variables: it tells whether their visibility tests all pass, and
 * combines their rotations into one transform, as a matrix stack does: each animation turns the frame the ones
 * before it left.
 */
public class AnimationSwitchbox {
	private final AEntityD_Definable<?> entity;
	private final List<JSONAnimationDefinition> animations;
	/** The transform of the animations, as of the last run. */
	public final TransformationMatrix netMatrix = new TransformationMatrix();
	private final RotationMatrix rotation = new RotationMatrix();

	/**
	 * The last argument, null from every caller, is not used.
	 */
	public AnimationSwitchbox(AEntityD_Definable<?> entity, List<JSONAnimationDefinition> animations, AnimationSwitchbox parent) {
		this.entity = entity;
		this.animations = animations;
	}

	/**
	 * Runs the animations and returns true when every visibility test passes. Values take effect at once, so
	 * there is no transition to skip and the last argument changes nothing.
	 */
	public boolean runSwitchbox(float partialTicks, boolean skipTransitions) {
		netMatrix.resetTransforms();
		for (JSONAnimationDefinition animation : animations) {
			double value = getValue(animation.variable);
			switch (animation.animationType) {
				case VISIBILITY: {
					if (value < animation.clampMin || value > animation.clampMax) {
						return false;
					}
					break;
				}
				case ROTATION: {
					Point3D center = animation.centerPoint != null ? animation.centerPoint : new Point3D();
					netMatrix.multiply(new TransformationMatrix().setTranslation(center));
					netMatrix.applyRotation(rotation.setToAngles(animation.axis.copy().scale(value)));
					netMatrix.multiply(new TransformationMatrix().setTranslation(center.copy().invert()));
					break;
				}
			}
		}
		return true;
	}

	private double getValue(String variable) {
		if (variable.startsWith("!")) {
			return entity.getOrCreateVariable(variable.substring(1)).isActive ? 0 : 1;
		}
		return entity.getOrCreateVariable(variable).currentValue;
	}
}
