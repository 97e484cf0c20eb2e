package privevel.systems;

import privevel.baseclasses.BoundingBox;
import privevel.baseclasses.EntityInteractResult;
import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityF_Multipart;
import privevel.entities.instances.APart;
import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.items.components.AItemBase;
import privevel.items.components.AItemPart;
import privevel.items.instances.ItemVehicle;
import privevel.jsondefs.JSONPartDefinition;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperPlayer;
import privevel.mcinterface.InterfaceManager;

/**
 * The client player's timed actions, done by holding the use button on their target for their duration: packing a
 * vehicle (sneaking, on the vehicle), deploying one (holding its item, at the air looked at), installing a part
 * (holding it, on an empty slot it fits) and removing one (sneaking, on a part not permanent). Letting go or looking
 * at another target cancels the action; a completed one ends, and none starts until the button is let go.
 */
public final class ControlSystem {
	/** How far a player reaches to what the player uses. */
	public static final double INTERACTION_REACH = 3.5;

	private static TimedAction action;
	private static long actionStartTick;
	/** The entity the action is on, the slot's box for an installation, and the marker of a vehicle action. */
	private static AEntityF_Multipart<?> actionTarget;
	private static BoundingBox actionSlotBox;
	private static final Point3D actionMarker = new Point3D();
	private static boolean awaitingRelease;

	/**
	 * Starts, keeps, completes or cancels the action, each client tick, from whether the player holds the use
	 * button and what the player holds and looks at.
	 */
	public static void updateTimedAction(IWrapperPlayer player, boolean useHeld) {
		AWrapperWorld world = player.getWorld();
		if (!useHeld || world == null || player.isSpectator()) {
			action = null;
			awaitingRelease = false;
			return;
		}
		Point3D eye = player.getEyePosition();
		Point3D rayEnd = player.getLineOfSight(INTERACTION_REACH).add(eye);
		EntityInteractResult hit = world.getMultipartEntityIntersect(eye, rayEnd);
		AItemBase heldItem = player.getHeldItem();
		TimedAction wanted = null;
		AEntityF_Multipart<?> target = null;
		BoundingBox slotBox = null;
		if (hit == null) {
			if (heldItem instanceof ItemVehicle) {
				wanted = TimedAction.VEHICLE_DEPLOYMENT;
				actionMarker.set(rayEnd);
			}
		} else if (hit.entity instanceof AEntityF_Multipart) {
			target = (AEntityF_Multipart<?>) hit.entity;
			JSONPartDefinition slot = target.activeClientPartSlotBoxes.get(hit.box);
			if (slot != null) {
				if (heldItem instanceof AItemPart && ((AItemPart) heldItem).isPartValidForPackDef(slot, target.subDefinition, true)) {
					wanted = TimedAction.PART_INSTALLATION;
					slotBox = hit.box;
				}
			} else if (player.isSneaking()) {
				if (target instanceof APart && !((APart) target).placementDefinition.isPermanent) {
					wanted = TimedAction.PART_REMOVAL;
				} else if (target instanceof EntityVehicleF_Physics) {
					wanted = TimedAction.VEHICLE_PACKING;
					actionMarker.set(((EntityVehicleF_Physics) target).encompassingBox.globalCenter);
				}
			}
		}
		if (wanted == null || awaitingRelease) {
			action = null;
		} else if (wanted != action || target != actionTarget || slotBox != actionSlotBox) {
			action = wanted;
			actionTarget = target;
			actionSlotBox = slotBox;
			actionStartTick = world.getTickCount();
		} else if (world.getTickCount() - actionStartTick >= action.duration) {
			action = null;
			awaitingRelease = true;
		}
	}

	/**
	 * Returns true while the action runs on a target still in the world.
	 */
	private static boolean isRunning(TimedAction type) {
		return action == type && (actionTarget == null || actionTarget.isValid);
	}

	/**
	 * Returns how far the action is, from 0 at its start to 1 at its end, or 0 when it does not run.
	 */
	private static float getProgress(TimedAction type, float partialTicks) {
		return isRunning(type) ? (InterfaceManager.clientInterface.getClientWorld().getTickCount() - actionStartTick + partialTicks) / type.duration : 0;
	}

	/**
	 * Sets the point to the marker of the packing and returns true, while a vehicle is packed.
	 */
	public static boolean getVehiclePackingMarkerPosition(Point3D marker) {
		return getMarkerPosition(TimedAction.VEHICLE_PACKING, marker);
	}

	public static boolean getVehicleDeploymentMarkerPosition(Point3D marker) {
		return getMarkerPosition(TimedAction.VEHICLE_DEPLOYMENT, marker);
	}

	private static boolean getMarkerPosition(TimedAction type, Point3D marker) {
		if (isRunning(type)) {
			marker.set(actionMarker);
			return true;
		}
		return false;
	}

	public static float getVehiclePackingProgress(float partialTicks) {
		return getProgress(TimedAction.VEHICLE_PACKING, partialTicks);
	}

	public static float getVehicleDeploymentProgress(float partialTicks) {
		return getProgress(TimedAction.VEHICLE_DEPLOYMENT, partialTicks);
	}

	public static float getPartInstallationProgress(float partialTicks) {
		return getProgress(TimedAction.PART_INSTALLATION, partialTicks);
	}

	public static float getPartRemovalProgress(float partialTicks) {
		return getProgress(TimedAction.PART_REMOVAL, partialTicks);
	}

	public static boolean isPartInstallationInProgress() {
		return isRunning(TimedAction.PART_INSTALLATION);
	}

	public static boolean isPartRemovalInProgress() {
		return isRunning(TimedAction.PART_REMOVAL);
	}

	public static boolean isPartRemovalTarget(AEntityF_Multipart<?> part) {
		return isRunning(TimedAction.PART_REMOVAL) && actionTarget == part;
	}

	public static boolean isPartInstallationTarget(AEntityF_Multipart<?> multipart, BoundingBox slotBox) {
		return isRunning(TimedAction.PART_INSTALLATION) && actionTarget == multipart && actionSlotBox == slotBox;
	}

	private enum TimedAction {
		VEHICLE_PACKING(40), VEHICLE_DEPLOYMENT(40), PART_INSTALLATION(20), PART_REMOVAL(20);

		/** How long the action takes, in ticks. */
		private final int duration;

		TimedAction(int duration) {
			this.duration = duration;
		}
	}
}
