package privevel.entities.components;

import java.util.UUID;

import privevel.baseclasses.Point3D;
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
	/** False once the entity is removed from its world. */
	public boolean isValid = true;
	/** Where the entity is. */
	public final Point3D position;

	/**
	 * Makes the entity from its saved data; a new entity, with no saved UUID, gets a new one.
	 */
	public AEntityA_Base(AWrapperWorld world, IWrapperNBT data) {
		this.world = world;
		String savedUUID = data.getString("uniqueUUID");
		this.uniqueUUID = savedUUID.isEmpty() ? UUID.randomUUID() : UUID.fromString(savedUUID);
		this.position = data.getPoint3d("position");
	}

	/**
	 * Writes what the entity is made from into the data, which it returns.
	 */
	public IWrapperNBT save(IWrapperNBT data) {
		data.setString("uniqueUUID", uniqueUUID.toString());
		data.setPoint3d("position", position);
		return data;
	}

	/**
	 * Called by the world once each tick.
	 */
	public void update() {
		++ticksExisted;
	}

	/**
	 * Removes the entity from its world. Removing it on the server removes the clients' copies too.
	 */
	public void remove() {
		if (isValid) {
			isValid = false;
			world.removeEntity(this);
		}
	}
}
