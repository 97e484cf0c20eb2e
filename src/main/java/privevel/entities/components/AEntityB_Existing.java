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
	/** The entity riding this one, or null. */
	public IWrapperEntity rider;
	/** True if the rider faces this entity's forward direction. */
	public boolean riderFacesForwards;
	/** Where the entity is and how it is turned and scaled, now and at the start of this tick. */
	public final Point3D position = new Point3D();
	public final Point3D prevPosition = new Point3D();
	public final RotationMatrix orientation = new RotationMatrix();
	public final RotationMatrix prevOrientation = new RotationMatrix();
	public final Point3D scale = new Point3D(1, 1, 1);
	public final Point3D prevScale = new Point3D(1, 1, 1);
	private final Point3D interpolatedAngles = new Point3D();

	public AEntityB_Existing(AWrapperWorld world, IWrapperNBT data) {
		super(world, data);
		load(position, "position", data);
		prevPosition.set(position);
		orientation.setToAngles(load(new Point3D(), "angles", data));
		prevOrientation.set(orientation);
	}

	@Override
	public IWrapperNBT save(IWrapperNBT data) {
		super.save(data);
		save(position, "position", data);
		save(orientation.angles, "angles", data);
		return data;
	}

	private static Point3D load(Point3D point, String name, IWrapperNBT data) {
		return point.set(data.getDouble(name + "X"), data.getDouble(name + "Y"), data.getDouble(name + "Z"));
	}

	private static void save(Point3D point, String name, IWrapperNBT data) {
		data.setDouble(name + "X", point.x);
		data.setDouble(name + "Y", point.y);
		data.setDouble(name + "Z", point.z);
	}

	@Override
	public void update() {
		super.update();
		prevPosition.set(position);
		prevOrientation.set(orientation);
		prevScale.set(scale);
	}

	/**
	 * Returns true for entities that move by themselves, whose drawn position is interpolated between ticks.
	 */
	public boolean requiresDeltaUpdates() {
		return false;
	}

	/**
	 * Sets the rotation to the orientation interpolated from the start of the tick.
	 */
	public void getInterpolatedOrientation(RotationMatrix store, double partialTicks) {
		store.setToAngles(interpolatedAngles.set(prevOrientation.angles).interpolate(orientation.angles, partialTicks));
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
