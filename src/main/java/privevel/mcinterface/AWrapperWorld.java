package privevel.mcinterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import privevel.baseclasses.BoundingBox;
import privevel.baseclasses.BoundingBoxHitResult;
import privevel.baseclasses.EntityInteractResult;
import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityA_Base;
import privevel.entities.components.AEntityF_Multipart;
import privevel.entities.instances.AEntityVehicleD_Moving;
import privevel.entities.instances.APart;

/**
 * Wrapper for one side's world, which keeps the mod's entities of that side.
 */
public abstract class AWrapperWorld {
	/**
	 * Returns true for the client's world.
	 */
	public abstract boolean isClient();

	/**
	 * Returns how many ticks this world has run.
	 */
	public abstract long getTickCount();

	/**
	 * Adds the entity to this world, where it is updated every tick and found by its UUID. On the server the
	 * game also sends it to the clients, whose worlds get their own copy under the same UUID.
	 */
	public abstract void spawnEntity(AEntityA_Base entity);

	/**
	 * Takes the entity out of this world, and on the server out of the clients' worlds.
	 */
	public abstract void removeEntity(AEntityA_Base entity);

	/**
	 * Returns the mod's entity with that UUID, or null when this world has none.
	 */
	public abstract AEntityA_Base getEntity(UUID uniqueUUID);

	/**
	 * Returns the mod's entities in this world.
	 */
	public abstract Collection<AEntityA_Base> getEntities();

	/**
	 * Returns the box of a multipart entity or of one of its parts the segment from start to end enters first, or
	 * null when it enters none: a vehicle's collision boxes, a part's own box and the boxes of empty slots.
	 */
	public EntityInteractResult getMultipartEntityIntersect(Point3D start, Point3D end) {
		EntityInteractResult nearest = null;
		//A multipart's parts are spawned into the world with it, so the world's entities hold every part.
		for (AEntityA_Base entity : getEntities()) {
			if (!(entity instanceof AEntityF_Multipart)) {
				continue;
			}
			AEntityF_Multipart<?> multipart = (AEntityF_Multipart<?>) entity;
			List<BoundingBox> boxes = new ArrayList<BoundingBox>(multipart.activeClientPartSlotBoxes.keySet());
			boxes.addAll(multipart instanceof AEntityVehicleD_Moving ? ((AEntityVehicleD_Moving) multipart).allCollisionBoxes : multipart instanceof APart ? Collections.singletonList(multipart.boundingBox) : Collections.<BoundingBox> emptyList());
			for (BoundingBox box : boxes) {
				BoundingBoxHitResult hit = box.getIntersection(start, end);
				if (hit != null && (nearest == null || hit.position.distanceTo(start) < nearest.position.distanceTo(start))) {
					nearest = new EntityInteractResult(multipart, box, hit.position);
				}
			}
		}
		return nearest;
	}

	/**
	 * Returns the game's entity (a player, a mob) with that UUID, or null when this world has none.
	 */
	public abstract IWrapperEntity getGameEntity(UUID uniqueUUID);

	/**
	 * Returns the game's entities whose boxes overlap the box, read as it is at the call. An entity always has
	 * the same wrapper.
	 */
	public abstract List<IWrapperEntity> getEntitiesWithin(BoundingBox box);

	/**
	 * Returns true when the block at the position is air.
	 */
	public abstract boolean isAir(Point3D position);
}
