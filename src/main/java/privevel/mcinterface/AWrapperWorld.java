package privevel.mcinterface;

import java.util.List;
import java.util.UUID;

import privevel.baseclasses.BoundingBox;
import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityA_Base;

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
