package privevel.jsondefs;

import java.util.List;

import privevel.baseclasses.Point3D;

/**
 * A group of an entity's collision boxes that collide with the same things.
 */
public class JSONCollisionGroup {
	public List<CollisionType> collisionTypes;
	public List<JSONCollisionBox> collisions;

	public enum CollisionType {
		/** Carries the game's entities standing on it and keeps them out of it. */
		ENTITY
	}

	/**
	 * One box. Its width is taken along both x and z, as the box stays aligned to the world while the entity turns.
	 */
	public static class JSONCollisionBox {
		/** The box's centre, in the entity's frame. */
		public Point3D pos;
		public double width;
		public double height;
	}
}
