package privevel.jsondefs;

import java.util.List;

import privevel.baseclasses.ColorRGB;

/**
 * A named object of an entity's model that its animations move or hide.
 */
public class JSONAnimatedObject {
	public String objectName;
	public List<JSONAnimationDefinition> animations;
	/** An outline drawn around the object, or null for none. */
	public JSONOutline outline;

	/**
	 * An outline that fades in while its animations are active and out when they stop.
	 */
	public static class JSONOutline {
		/** The outline's alpha once faded in; above 1 counts as 1. */
		public double opacity;
		/** The animations whose visibility tests turn the outline on; with none listed it is always on. */
		public List<JSONAnimationDefinition> activeAnimations;
		/** How far the outline is pushed out from the object's centre: 1 leaves it on the object's edges. */
		public double outlineScale;
		/** The outline's colour, with components from 0 to 1; white when absent. */
		public ColorRGB outlineColor;
		/** Ticks the outline takes to fade in and out; 0 or less switches it at once. */
		public int fadeInTime;
		public int fadeOutTime;
	}
}
