package privevel.entities.instances;

import java.util.ArrayList;
import java.util.List;

import privevel.baseclasses.BoundingBox;
import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityA_Base;
import privevel.entities.components.AEntityB_Existing;
import privevel.entities.components.AEntityF_Multipart;
import privevel.jsondefs.JSONPart;
import privevel.jsondefs.JSONPartDefinition;
import privevel.mcinterface.IWrapperNBT;
import privevel.mcinterface.IWrapperEntity;

/**
 * A gun. One with a tracking cone follows the vehicles and entities inside it and tracks the one nearest its axis:
 * the engine of a vehicle, or else an entity.
 */
public class PartGun extends APart {
	/** The engine and the entity nearest the cone's axis, or null. */
	public PartEngine engineTarget;
	public IWrapperEntity entityTarget;
	/** The vehicles and entities inside the cone. */
	public final List<EntityVehicleF_Physics> trackingVehicleContacts = new ArrayList<EntityVehicleF_Physics>();
	public final List<IWrapperEntity> trackingEntityContacts = new ArrayList<IWrapperEntity>();

	public PartGun(AEntityF_Multipart<?> entityOn, JSONPartDefinition placementDefinition, int placementSlot, IWrapperNBT data, JSONPart definition) {
		super(entityOn, placementDefinition, placementSlot, data, definition);
	}

	/**
	 * Returns the point on the tracking cone's axis at its reach, along the barrel, or null for a gun without a cone.
	 */
	public Point3D getTrackingConeEnd() {
		return definition.gun.lockOnType != null ? new Point3D(0, 0, definition.gun.lockRange).rotate(orientation).add(position) : null;
	}

	@Override
	public void update() {
		super.update();
		engineTarget = null;
		entityTarget = null;
		trackingVehicleContacts.clear();
		trackingEntityContacts.clear();
		Point3D coneEnd = getTrackingConeEnd();
		if (coneEnd != null) {
			double engineAngle = definition.gun.lockMaxAngle;
			for (AEntityA_Base entity : world.getEntities()) {
				if (entity instanceof EntityVehicleF_Physics && entity != masterEntity && !((EntityVehicleF_Physics) entity).outOfHealth) {
					EntityVehicleF_Physics vehicle = (EntityVehicleF_Physics) entity;
					if (getConeAngle(coneEnd, vehicle.encompassingBox.globalCenter) <= definition.gun.lockMaxAngle) {
						trackingVehicleContacts.add(vehicle);
						for (APart part : vehicle.parts) {
							if (part instanceof PartEngine) {
								double angle = getConeAngle(coneEnd, part.position);
								if (angle <= engineAngle) {
									engineTarget = (PartEngine) part;
									engineAngle = angle;
								}
							}
						}
					}
				}
			}
			//The game's entities in the box around the cone's reach; the riders of the gun's own vehicle are left out.
			double entityAngle = definition.gun.lockMaxAngle;
			double range = definition.gun.lockRange;
			for (IWrapperEntity entity : world.getEntitiesWithin(new BoundingBox(position, range, range, range))) {
				AEntityB_Existing riding = entity.getEntityRiding();
				if (riding != masterEntity && !(riding instanceof APart && ((APart) riding).masterEntity == masterEntity)) {
					double angle = getConeAngle(coneEnd, entity.getBounds().globalCenter);
					if (angle <= definition.gun.lockMaxAngle) {
						trackingEntityContacts.add(entity);
						if (angle <= entityAngle) {
							entityTarget = entity;
							entityAngle = angle;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the angle between the cone's axis and the point as seen from the gun, in degrees, or 180 for a point
	 * beyond the cone's reach.
	 */
	private double getConeAngle(Point3D coneEnd, Point3D point) {
		Point3D axis = coneEnd.copy().subtract(position);
		Point3D toPoint = point.copy().subtract(position);
		if (toPoint.length() > axis.length()) {
			return 180;
		}
		return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, (axis.x * toPoint.x + axis.y * toPoint.y + axis.z * toPoint.z) / axis.length() / toPoint.length()))));
	}
}
