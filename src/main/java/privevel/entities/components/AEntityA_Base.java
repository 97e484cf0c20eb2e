package privevel.entities.components;

import java.util.UUID;

import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * Root of the mod's entities. An entity lives on both sides, in each side's world, under one UUID.
 */
public abstract class AEntityA_Base {
	public final AWrapperWorld world;
	public final UUID uniqueUUID;
	/** The ticks this entity has been updated in its world. */
	public long ticksExisted;
	/** False once the entity is removed. */
	public boolean isValid = true;

	/**
	 * Makes the entity from its saved data; a new entity, with no saved UUID, gets a new one.
	 */
	public AEntityA_Base(AWrapperWorld world, IWrapperNBT data) {
		this.world = world;
		String savedUUID = data.getString("uniqueUUID");
		this.uniqueUUID = savedUUID.isEmpty() ? UUID.randomUUID() : UUID.fromString(savedUUID);
	}

	/**
	 * Writes what the entity is made from into the data, which it returns.
	 */
	public IWrapperNBT save(IWrapperNBT data) {
		data.setString("uniqueUUID", uniqueUUID.toString());
		return data;
	}

	/**
	 * Called by the world once each tick.
	 */
	public void update() {
		++ticksExisted;
	}

	/**
	 * Removes the entity: its world drops it at its next tick.
	 */
	public void remove() {
		isValid = false;
	}
}
