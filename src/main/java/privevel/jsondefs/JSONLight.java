package privevel.jsondefs;

import java.util.ArrayList;
import java.util.List;

import privevel.baseclasses.Point3D;

/**
 * A light of an entity's model: the model object it belongs to, what switches it and its colour, and the
 * components that give off its light.
 */
public class JSONLight {
	/**
	 * The model object that carries the light.
	 */
	public String objectName;

	/**
	 * The entity variable whose value (0 to 1) is the light's level; a light without one is always on.
	 */
	public String variable;

	/**
	 * The light's colour as a hex number such as "FFF4D6"; white when absent.
	 */
	public String color;

	public List<JSONLightBlendableComponent> blendableComponents = new ArrayList<JSONLightBlendableComponent>();

	/**
	 * One source of the light: a lamp at a point of the model, aimed along an axis, that may give off a beam,
	 * a flare and light on the blocks around it. Numbers left at 0 are unset and take the preset's value.
	 */
	public static class JSONLightBlendableComponent {
		/**
		 * Where the lamp sits in the model, and the direction it faces (forward by default).
		 */
		public Point3D pos = new Point3D();
		public Point3D axis = new Point3D(0, 0, 1);

		/**
		 * headlight_low, headlight_high, brake_light or reverse_light, or none.
		 */
		public String lightPreset;

		/**
		 * This component's own switch, multiplied with the light's, and its own colour in place of the light's.
		 */
		public String variable;
		public String color;

		public float flareWidth;
		public float flareHeight;
		/**
		 * The full angle of the lit cone in degrees, and how far the light reaches in blocks.
		 */
		public float lightAngle;
		public float lightReach;
		public float beamDiameter;
		public float beamLength;
		public float beamIntensity;
		public float beamSoftness;
		/**
		 * How strongly the lamp's corona glows; 0 draws none.
		 */
		public float bloom = 1;
		/**
		 * The beam's length as a share of the reach; negative for the default.
		 */
		public float beamShare = -1;
		/**
		 * The distance from the lamp within which nothing casts a shadow.
		 */
		public float shadowStart;

		public float getIntensity() {
			return beamIntensity != 0 ? beamIntensity : 1;
		}

		public float getSoftness() {
			return Math.max(0, Math.min(1, beamSoftness));
		}

		public float getBloom() {
			return bloom;
		}

		public float getBeamShare() {
			return beamShare;
		}

		public float getShadowStart() {
			return shadowStart;
		}
	}
}
