package privevel.jsondefs;

import privevel.baseclasses.Point3D;

/**
 * A particle an entity's model gives off each tick while a variable is on: it starts at a point of the model,
 * drifts for a number of ticks and may carry a light that fades as it ages.
 */
public class JSONParticle {
	/**
	 * The entity variable that turns the particles on.
	 */
	public String variable;

	/**
	 * Where the particle starts in the model, and how far it drifts each tick, in the model's frame.
	 */
	public Point3D pos = new Point3D();
	public Point3D initialVelocity = new Point3D();

	/**
	 * How many ticks the particle lives.
	 */
	public int duration = 20;

	/**
	 * The colour of its light as a hex number; white when absent.
	 */
	public String color;

	/**
	 * The light the particle gives off, or null for none.
	 */
	public JSONLight.JSONLightBlendableComponent light;
}
