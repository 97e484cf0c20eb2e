package privevel.entities.components;

import privevel.baseclasses.Point3D;
import privevel.baseclasses.RotationMatrix;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperEntity;
import privevel.mcinterface.IWrapperNBT;
import privevel.mcinterface.InterfaceManager;
import privevel.packets.instances.PacketEntityRiderChange;

/**
 * An entity that exists in the world, where the game's entities can ride it.
 */
public abstract class AEntityB_Existing extends AEntityA_Base {
	/** Where the entity was at the start of this tick. */
	public final Point3D prevPosition;
	/** How the entity is turned, and how it was at the start of this tick. */
	public final RotationMatrix orientation = new RotationMatrix();
	public final RotationMatrix prevOrientation = new RotationMatrix();
	/** The entity riding this one, or null. */
	public IWrapperEntity rider;
	/** True if the rider faces this entity's forward direction. */
	public boolean riderFacesForwards;

	public AEntityB_Existing(AWrapperWorld world, IWrapperNBT data) {
		super(world, data);
		this.prevPosition = position.copy();
		orientation.setToAngles(data.getPoint3d("angles"));
		prevOrientation.set(orientation);
	}

	@Override
	public IWrapperNBT save(IWrapperNBT data) {
		super.save(data);
		data.setPoint3d("angles", orientation.angles);
		return data;
	}

	/**
	 * Keeps this tick's starting pose, from which a moving entity moves.
	 */
	@Override
	public void update() {
		super.update();
		prevPosition.set(position);
		prevOrientation.set(orientation);
	}

	/**
	 * Returns true when frames between ticks draw the entity between its pose at the start of the tick and
	 * its current one, which every entity here keeps.
	 */
	public boolean requiresDeltaUpdates() {
		return true;
	}

	/**
	 * Sets the matrix to the orientation the given fraction of the way through this tick.
	 */
	public void getInterpolatedOrientation(RotationMatrix output, float partialTicks) {
		output.setToAngles(output.angles.set(prevOrientation.angles).interpolate(orientation.angles, partialTicks));
	}

	/**
	 * Makes the entity ride this one. The server seats it first, so that the game has sent the clients what it
	 * sits on when the server tells them, and they do the same.
	 */
	public void setRider(IWrapperEntity newRider, boolean facesForwards) {
		rider = newRider;
		riderFacesForwards = facesForwards;
		newRider.setRiding(this);
		if (!world.isClient()) {
			InterfaceManager.packetInterface.sendToAllClients(new PacketEntityRiderChange(this, newRider, facesForwards));
		}
	}

	/**
	 * Dismounts the rider, if any. The server tells the clients, which do the same.
	 */
	public void removeRider() {
		if (rider != null) {
			//Cleared first, as the rider getting off the game's entity asks this entity to remove it again.
			IWrapperEntity oldRider = rider;
			rider = null;
			if (!world.isClient()) {
				InterfaceManager.packetInterface.sendToAllClients(new PacketEntityRiderChange(this, oldRider));
			}
			oldRider.setRiding(null);
		}
	}

	/**
	 * The rider gets off as the entity goes.
	 */
	@Override
	public void remove() {
		super.remove();
		removeRider();
	}
}
