package privevel.entities.components;

import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperEntity;
import privevel.mcinterface.IWrapperNBT;
import privevel.mcinterface.InterfaceManager;
import privevel.packets.instances.PacketEntityRiderChange;

/**
 * An entity that exists in the world, where the game's entities can ride it.
 */
public abstract class AEntityB_Existing extends AEntityA_Base {
	/** The entity riding this one, or null. */
	public IWrapperEntity rider;
	/** True if the rider faces this entity's forward direction. */
	public boolean riderFacesForwards;

	public AEntityB_Existing(AWrapperWorld world, IWrapperNBT data) {
		super(world, data);
	}

	/**
	 * Makes the entity ride this one. The server tells the clients, which do the same.
	 */
	public void setRider(IWrapperEntity newRider, boolean facesForwards) {
		rider = newRider;
		riderFacesForwards = facesForwards;
		if (!world.isClient()) {
			InterfaceManager.packetInterface.sendToAllClients(new PacketEntityRiderChange(this, newRider, facesForwards));
		}
	}

	/**
	 * Dismounts the rider, if any. The server tells the clients, which do the same.
	 */
	public void removeRider() {
		if (rider != null) {
			if (!world.isClient()) {
				InterfaceManager.packetInterface.sendToAllClients(new PacketEntityRiderChange(this, rider));
			}
			rider = null;
		}
	}
}
