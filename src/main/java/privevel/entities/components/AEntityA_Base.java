package privevel.entities.components;

import java.util.UUID;

import privevel.mcinterface.AWrapperWorld;

/**
 * Root of the mod's entities. An entity lives on both sides, in each side's world, under one UUID.
 */
public abstract class AEntityA_Base {
	public final AWrapperWorld world;
	public final UUID uniqueUUID;
	/** The ticks this entity has been updated in its world. */
	public long ticksExisted;

	public AEntityA_Base(AWrapperWorld world, UUID uniqueUUID) {
		this.world = world;
		this.uniqueUUID = uniqueUUID;
	}

	/**
	 * Called by the world once each tick.
	 */
	public void update() {
		++ticksExisted;
	}
}
