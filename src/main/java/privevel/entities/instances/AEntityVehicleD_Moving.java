package privevel.entities.instances;

import java.util.ArrayList;
import java.util.List;

import privevel.baseclasses.BoundingBox;
import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityF_Multipart;
import privevel.jsondefs.JSONCollisionGroup;
import privevel.jsondefs.JSONVehicle;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperEntity;
import privevel.mcinterface.IWrapperNBT;
import privevel.mcinterface.IWrapperPlayer;
import privevel.systems.VehicleStat;

/**
 * A vehicle that moves: each tick it moves by its motion and turns by its angular motion, takes its
 * collision boxes along, carries the entities standing on it and counts the distance for its riders.
 */
public abstract class AEntityVehicleD_Moving extends AEntityF_Multipart<JSONVehicle> {
	/** How far below its lowest box the vehicle looks for the ground. */
	private static final double GROUND_PROBE_DEPTH = 0.1;

	/** The world-frame movement each tick, in blocks. */
	public final Point3D motion;
	/** The turn each tick: degrees of pitch, yaw and roll. */
	public final Point3D angularMotion;
	/** Every collision box, at this tick's pose, and the box around them all and the vehicle's position. */
	public final List<BoundingBox> allCollisionBoxes = new ArrayList<BoundingBox>();
	public final BoundingBox encompassingBox = new BoundingBox(new Point3D(), 0, 0, 0);
	/** Each box's centre in the vehicle's frame, by the box's index. */
	private final List<Point3D> boxOffsets = new ArrayList<Point3D>();
	public final VehicleEntityCarrier carrier = new VehicleEntityCarrier(this);

	public AEntityVehicleD_Moving(AWrapperWorld world, IWrapperNBT data, JSONVehicle definition) {
		super(world, data, definition);
		this.motion = data.getPoint3d("motion");
		this.angularMotion = data.getPoint3d("angularMotion");
		if (definition.collisionGroups != null) {
			for (JSONCollisionGroup group : definition.collisionGroups) {
				for (JSONCollisionGroup.JSONCollisionBox box : group.collisions) {
					BoundingBox collisionBox = new BoundingBox(new Point3D(), box.width / 2, box.height / 2, box.width / 2);
					collisionBox.collisionTypes.addAll(group.collisionTypes);
					allCollisionBoxes.add(collisionBox);
					boxOffsets.add(box.pos);
				}
			}
		}
		updateCollisionBoxes();
		placeParts(definition.parts, data);
	}

	@Override
	public IWrapperNBT save(IWrapperNBT data) {
		super.save(data);
		data.setPoint3d("motion", motion);
		data.setPoint3d("angularMotion", angularMotion);
		return data;
	}

	@Override
	public void update() {
		super.update();
		position.add(motion);
		orientation.setToAngles(orientation.angles.add(angularMotion));
		updateCollisionBoxes();
		updateBoxes();
		carrier.update();
		if (!world.isClient()) {
			awardDistance();
		}
	}

	private void updateCollisionBoxes() {
		Point3D min = position.copy();
		Point3D max = position.copy();
		for (int index = 0; index < allCollisionBoxes.size(); ++index) {
			BoundingBox box = allCollisionBoxes.get(index);
			box.globalCenter.set(boxOffsets.get(index)).rotate(orientation).add(position);
			min.set(Math.min(min.x, box.globalCenter.x - box.widthRadius), Math.min(min.y, box.globalCenter.y - box.heightRadius), Math.min(min.z, box.globalCenter.z - box.depthRadius));
			max.set(Math.max(max.x, box.globalCenter.x + box.widthRadius), Math.max(max.y, box.globalCenter.y + box.heightRadius), Math.max(max.z, box.globalCenter.z + box.depthRadius));
		}
		encompassingBox.globalCenter.set(min).add(max).scale(0.5);
		encompassingBox.widthRadius = (max.x - min.x) / 2;
		encompassingBox.heightRadius = (max.y - min.y) / 2;
		encompassingBox.depthRadius = (max.z - min.z) / 2;
	}

	/**
	 * Returns the seat whose rider drives the vehicle, the first in the slots' order the parts are in, or null.
	 */
	public PartSeat getDriverSeat() {
		for (APart part : parts) {
			if (part instanceof PartSeat) {
				return (PartSeat) part;
			}
		}
		return null;
	}

	/**
	 * Awards the distance moved this tick to the player riders, in centimetres as the game's distance stats
	 * count: the driver seat's rider controls the vehicle, the riders of its other parts are passengers.
	 */
	private void awardDistance() {
		double distance = position.distanceTo(prevPosition) * 100;
		if (distance > 0) {
			PartSeat driverSeat = getDriverSeat();
			for (APart part : parts) {
				IWrapperEntity rider = part.rider;
				if (rider instanceof IWrapperPlayer) {
					((IWrapperPlayer) rider).awardStat(part != driverSeat ? VehicleStat.DISTANCE_AS_PASSENGER : isOnGround() ? VehicleStat.DISTANCE_DRIVEN : VehicleStat.DISTANCE_FLOWN, distance);
				}
			}
		}
	}

	/**
	 * Returns true when a block lies just under the middle of the vehicle's lowest point.
	 */
	private boolean isOnGround() {
		return !world.isAir(new Point3D(position.x, encompassingBox.globalCenter.y - encompassingBox.heightRadius - GROUND_PROBE_DEPTH, position.z));
	}
}
