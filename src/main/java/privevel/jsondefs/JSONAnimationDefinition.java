package privevel.jsondefs;

import privevel.baseclasses.Point3D;

/**
 * One animation driven by a variable of the entity: a visibility test or a rotation.
 */
public class JSONAnimationDefinition {
	public AnimationComponentType animationType;
	/** The variable whose value drives the animation; a leading "!" inverts it, so 0 reads as 1 and any other value as 0. */
	public String variable;
	/** Visibility: active while the value is within clampMin and clampMax, both included. */
	public double clampMin;
	public double clampMax;
	/** Rotation: degrees of pitch, yaw and roll per unit of the value. */
	public Point3D axis;
	/** Rotation: the point turned about; the origin when absent. */
	public Point3D centerPoint;

	public enum AnimationComponentType {
		VISIBILITY, ROTATION
	}
}
