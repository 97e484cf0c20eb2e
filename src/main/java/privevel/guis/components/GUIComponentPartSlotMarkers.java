package privevel.guis.components;

import privevel.baseclasses.BoundingBox;
import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityA_Base;
import privevel.entities.components.AEntityF_Multipart;
import privevel.jsondefs.JSONItem;
import privevel.mcinterface.IWrapperPlayer;
import privevel.mcinterface.InterfaceManager;
import privevel.rendering.RenderableData;
import privevel.rendering.RenderableVertices;

/**
 * Marks on screen the empty slots within reach that take parts, while the Scanner is held: green the slot the
 * scanner previews a part for, red a hovered slot no part fits, white the others.
 */
public class GUIComponentPartSlotMarkers extends AGUIComponent {
	public static final double ICON_REACH = 8;
	private static final int MARKER_SIZE = 6;
	/** Under the scanner's tooltip, which starts at 380. */
	private static final double MARKER_Z = 300;

	private final GUIComponentPartSlotScanner scanner;
	private final RenderableData marker = new RenderableData(RenderableVertices.createSprite(1, null, null), "mts:textures/rendering/light.png");

	public GUIComponentPartSlotMarkers(GUIComponentPartSlotScanner scanner) {
		super(0, 0, 0, 0);
		this.scanner = scanner;
		marker.vertexObject.setSpriteProperties(0, -MARKER_SIZE / 2, MARKER_SIZE / 2, MARKER_SIZE, MARKER_SIZE, 0, 0, 1, 1);
		marker.setAlpha(0.75F);
		marker.setLightMode(RenderableData.LightingMode.IGNORE_ALL_LIGHTING);
		marker.setTranslucentOverride();
	}

	/**
	 * Returns the square of how far from the eyes slots are marked and scanned.
	 */
	public static double getIconReachSquared() {
		return ICON_REACH * ICON_REACH;
	}

	/**
	 * Returns the square of the distance from the point to the nearest point of the box, 0 inside it.
	 */
	public static double getDistanceSquaredToBox(Point3D point, BoundingBox box) {
		double x = Math.max(0, Math.abs(point.x - box.globalCenter.x) - box.widthRadius);
		double y = Math.max(0, Math.abs(point.y - box.globalCenter.y) - box.heightRadius);
		double z = Math.max(0, Math.abs(point.z - box.globalCenter.z) - box.depthRadius);
		return x * x + y * y + z * z;
	}

	@Override
	public void render(AGUIBase gui, int mouseX, int mouseY, boolean renderBright, boolean renderLitTexture, boolean blendingEnabled, float partialTicks) {
		IWrapperPlayer player = InterfaceManager.clientInterface.getClientPlayer();
		if (blendingEnabled && player != null && player.getWorld() != null && !player.isSpectator() && player.isHoldingItemType(JSONItem.ItemComponentType.SCANNER)) {
			//The world's entities hold every part too, as a multipart's parts are spawned with it.
			Point3D eyePosition = player.getEyePosition();
			for (AEntityA_Base entity : player.getWorld().getEntities()) {
				if (entity instanceof AEntityF_Multipart) {
					renderMarkers((AEntityF_Multipart<?>) entity, gui, eyePosition, partialTicks);
				}
			}
		}
	}

	private void renderMarkers(AEntityF_Multipart<?> multipart, AGUIBase gui, Point3D eyePosition, float partialTicks) {
		multipart.activeClientPartSlotBoxes.forEach((box, slot) -> {
			if (!slot.isPermanent && getDistanceSquaredToBox(eyePosition, box) < getIconReachSquared()) {
				//Drawn where the entity is in this frame, between the last tick and this one.
				Point3D center = box.globalCenter.copy();
				if (multipart.requiresDeltaUpdates()) {
					center.subtract(multipart.position.copy().subtract(multipart.prevPosition).scale(1 - partialTicks));
				}
				Point3D screenPosition = InterfaceManager.clientInterface.projectToScreen(center, gui.screenWidth, gui.screenHeight);
				if (screenPosition != null) {
					marker.setColor(scanner.isTarget(multipart, box) ? ColorRGB.GREEN : scanner.isHoveredSlot(multipart, box) ? ColorRGB.RED : ColorRGB.WHITE);
					marker.transform.setTranslation(screenPosition.x, -screenPosition.y, MARKER_Z);
					marker.render();
				}
			}
		});
	}
}
