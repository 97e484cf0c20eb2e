package privevel.guis.instances;

import java.util.ArrayList;
import java.util.List;

import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityB_Existing;
import privevel.entities.instances.APart;
import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.entities.instances.PartGun;
import privevel.guis.components.AGUIBase;
import privevel.guis.components.GUIComponentPartSlotMarkers;
import privevel.guis.components.GUIComponentPartSlotScanner;
import privevel.guis.components.GUIComponentTargetingHUD;
import privevel.guis.components.GUIComponentTimedActionProgress;
import privevel.mcinterface.IWrapperPlayer;

/**
 * The HUD over the world while the player is in it, on the whole screen: the empty slots' markers and the part
 * scanner, the targeting HUD of the guns the player controls and the ring of the player's timed action.
 */
public class GUIHUD extends AGUIBase {
	/** The player controls the whole gun group, not one gun of it. */
	private static final int WHOLE_GUN_GROUP = -1;

	private final GUIComponentPartSlotScanner scanner = new GUIComponentPartSlotScanner();
	private GUIComponentTargetingHUD targetingHUD;

	/**
	 * No background: the HUD's components draw over the world.
	 */
	@Override
	public void setupComponents() {
		addComponent(new GUIComponentPartSlotMarkers(scanner));
		addComponent(scanner);
		targetingHUD = new GUIComponentTargetingHUD(screenWidth, screenHeight);
		addComponent(targetingHUD);
		addComponent(new GUIComponentTimedActionProgress());
	}

	/**
	 * Runs each client tick: the scanner takes what the player looks at within the markers' reach, and the
	 * targeting HUD the guns of the vehicle whose driver seat the player rides.
	 */
	public void update(IWrapperPlayer player) {
		Point3D eyePosition = player.getEyePosition();
		Point3D rayEnd = player.getLineOfSight(GUIComponentPartSlotMarkers.ICON_REACH).add(eyePosition);
		scanner.updateTarget(player, player.getWorld().getMultipartEntityIntersect(eyePosition, rayEnd), eyePosition, rayEnd);
		AEntityB_Existing riding = player.getEntityRiding();
		EntityVehicleF_Physics vehicle = riding instanceof APart ? ((APart) riding).vehicleOn : null;
		List<PartGun> guns = null;
		if (vehicle != null && vehicle.getDriverSeat() == riding) {
			guns = new ArrayList<PartGun>();
			for (APart part : vehicle.parts) {
				if (part instanceof PartGun) {
					guns.add((PartGun) part);
				}
			}
		}
		targetingHUD.setGunGroup(guns, WHOLE_GUN_GROUP);
	}

	@Override
	public int getWidth() {
		return screenWidth;
	}

	@Override
	public int getHeight() {
		return screenHeight;
	}

	@Override
	protected String getTexture() {
		return null;
	}
}
