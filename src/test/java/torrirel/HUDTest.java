package torrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import example.ExampleLauncher;
import privevel.baseclasses.BoundingBox;
import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.EntityInteractResult;
import privevel.baseclasses.Point3D;
import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.entities.instances.PartEngine;
import privevel.entities.instances.PartGun;
import privevel.guis.components.GUIComponentPartSlotScanner;
import privevel.guis.components.GUIComponentTargetingHUD;
import privevel.guis.components.GUIComponentTimedActionProgress;
import privevel.guis.instances.GUIHUD;
import privevel.items.components.AItemPart;
import privevel.mcinterface.IInterfaceClient;
import privevel.mcinterface.IInterfaceRender;
import privevel.mcinterface.IWrapperEntity;
import privevel.mcinterface.InterfaceManager;
import privevel.packloading.PackParser;
import privevel.rendering.RenderableData;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Flatbed A stands at the origin facing +z, flatbed B 20 blocks in front of it. A flatbed has its gun on its cab,
 * its engine in the cab and an empty engine slot on its floor, left of the cab's back.
 */
public class HUDTest {
	private static ExampleLauncher game;
	private static EntityVehicleF_Physics serverA;
	private static EntityVehicleF_Physics clientA;
	private static EntityVehicleF_Physics clientB;
	/** The game's drawing and view, which tests may replace. */
	private static IInterfaceRender renderer;
	private static IInterfaceClient client;

	@BeforeClass
	public static void startGame() throws Exception {
		game = StartedGame.start();
		renderer = InterfaceManager.renderingInterface;
		client = InterfaceManager.clientInterface;
		serverA = game.flatbed(0);
		clientA = (EntityVehicleF_Physics) WrapperWorld.getWrapperFor(game.clientWorld).getEntity(serverA.uniqueUUID);
		clientB = (EntityVehicleF_Physics) WrapperWorld.getWrapperFor(game.clientWorld).getEntity(game.flatbed(20).uniqueUUID);
	}

	@After
	public void letGo() {
		InterfaceManager.renderingInterface = renderer;
		InterfaceManager.clientInterface = client;
		Minecraft.func_71410_x().field_71474_y.field_74313_G.pressed = false;
		game.clientPlayer.func_70095_a(false);
		hold("pigment");
		game.tick();
	}

	/** What the components were asked to draw, once {@link #record} replaced the drawing. */
	private final List<String> drawn = new ArrayList<String>();

	/**
	 * Keeps what is drawn instead of drawing it: vertices by count, translation and colour, text by position and
	 * scale. With a projection given, it replaces the view's.
	 */
	private void record(Function<Point3D, Point3D> projection) {
		InterfaceManager.renderingInterface = new InterfaceRender() {
			@Override
			public void renderVertices(RenderableData data) {
				drawn.add(String.format("%d vertices at %.1f,%.1f %06X", data.vertexObject.vertices.limit() / 8, data.transform.m03, data.transform.m13, (int) (data.color.red * 255) << 16 | (int) (data.color.green * 255) << 8 | (int) (data.color.blue * 255)));
			}

			@Override
			public void renderText(String text, Point3D position, ColorRGB color, float scale) {
				drawn.add(String.format("%s at %.1f,%.1f x%.3f", text, position.x, position.y, scale));
			}
		};
		if (projection != null) {
			InterfaceManager.clientInterface = new InterfaceClient() {
				@Override
				public Point3D projectToScreen(Point3D point, int screenWidth, int screenHeight) {
					return projection.apply(point);
				}
			};
		}
	}

	private static GUIHUD gui(int width) {
		GUIHUD gui = new GUIHUD();
		gui.setupComponentsInit(width, 240);
		return gui;
	}

	private static void hold(String item) {
		game.clientPlayer.field_71071_by.func_70299_a(0, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("mts:sample." + item))));
	}

	private static BoundingBox emptySlot(EntityVehicleF_Physics vehicle) {
		return vehicle.activeClientPartSlotBoxes.keySet().iterator().next();
	}

	/**
	 * Returns the colour of the screen pixel at the point's place on the GUI, 2 screen pixels a GUI pixel.
	 */
	private static int pixelAt(BufferedImage image, Point3D world, double offsetX, double offsetY) {
		Point3D screen = InterfaceManager.clientInterface.projectToScreen(world, 427, 240);
		return image.getRGB((int) ((screen.x + offsetX) * 2), (int) ((screen.y + offsetY) * 2)) & 0xFFFFFF;
	}

	/**
	 * Returns the colour drawn with the alpha over the sky, which the frame's top left corner shows.
	 */
	private static int overSky(BufferedImage image, int color, double alpha) {
		int sky = image.getRGB(0, 0);
		int blended = 0;
		for (int shift = 0; shift <= 16; shift += 8) {
			blended |= (int) Math.round((color >> shift & 255) * alpha + (sky >> shift & 255) * (1 - alpha)) << shift;
		}
		return blended;
	}

	private static int redPixels(BufferedImage image) {
		int count = 0;
		for (int pixel : image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())) {
			count += (pixel & 0xFFFFFF) == 0xFF0000 ? 1 : 0;
		}
		return count;
	}

	@Test
	public void installingAPartFillsAGreenRingAtTheSlot() throws Exception {
		hold("engine");
		BoundingBox slot = emptySlot(clientA);
		StartedGame.lookFrom(new Point3D(3, 66, -3), slot.globalCenter);
		Minecraft.func_71410_x().field_71474_y.field_74313_G.pressed = true;
		for (int tick = 0; tick < 11; ++tick) {
			game.tick();
		}
		BufferedImage image = StartedGame.frame("hud-ring");
		assertEquals(0x00FF00, pixelAt(image, slot.globalCenter, 0, -6));
		assertEquals(0x00FF00, pixelAt(image, slot.globalCenter, 6, 0));
		assertEquals(overSky(image, 0x404040, 0.75), pixelAt(image, slot.globalCenter, -6, 0));
	}

	@Test
	public void scannerPreviewsThePartsThatFitTheSlotLookedAt() throws Exception {
		hold("scanner");
		BoundingBox slot = emptySlot(clientA);
		StartedGame.lookFrom(new Point3D(3, 66, -3), slot.globalCenter);
		game.tick();
		BufferedImage image = StartedGame.frame("hud-scanner");
		//The slot's marker is green and the tooltip starts 10 pixels right of it.
		assertEquals(overSky(image, 0x00FF00, 0.75), pixelAt(image, slot.globalCenter, 0, 0));
		assertEquals(overSky(image, 0x100010, 0.94117648), pixelAt(image, slot.globalCenter, 12, 0));
	}

	@Test
	public void gunLocksOnTheEngineAheadAfterTenTicks() throws Exception {
		EntityPig pig = new EntityPig(game.serverWorld);
		pig.func_70107_b(2, 64, 14);
		game.serverWorld.func_72838_d(pig);
		serverA.getDriverSeat().setRider(WrapperPlayer.getWrapperFor(game.serverPlayer), true);
		StartedGame.lookFrom(new Point3D(0, 66.5, -1), new Point3D(0, 65, 20));
		game.tick();
		PartGun gun = (PartGun) clientA.parts.get(1);
		assertSame(clientB.parts.get(2), gun.engineTarget);
		assertEquals(1, gun.trackingEntityContacts.size());
		assertEquals(0, redPixels(StartedGame.frame("hud-tracking")));
		for (int tick = 0; tick < 10; ++tick) {
			game.tick();
		}
		assertTrue(redPixels(StartedGame.frame("hud-targeting")) > 0);
		//A passenger, in the flatbed's other seat, sees no targeting HUD.
		serverA.parts.get(3).setRider(WrapperPlayer.getWrapperFor(game.serverPlayer), true);
		game.tick();
		assertEquals(0, redPixels(StartedGame.frame("hud-passenger")));
		serverA.parts.get(3).removeRider();
	}

	@Test
	public void progressRingHasASegmentPerThirtySecondBeganAndStopsAtTheFullRing() {
		hold("engine");
		StartedGame.lookFrom(new Point3D(3, 66, -3), emptySlot(clientA).globalCenter);
		Minecraft.func_71410_x().field_71474_y.field_74313_G.pressed = true;
		for (int tick = 0; tick < 6; ++tick) {
			game.tick();
		}
		record(null);
		//5 ticks and a half of 20 are 8.8 of 32 segments: 9 drawn, the last in part; over the track's full 32.
		new GUIComponentTimedActionProgress().render(gui(427), 0, 0, false, false, true, 0.5F);
		assertEquals(Arrays.asList("192 vertices", "54 vertices"), counts());
		assertTrue(drawn.get(0).endsWith(" 404040") && drawn.get(1).endsWith(" 00FF00"));
		for (int tick = 0; tick < 14; ++tick) {
			game.tick();
		}
		drawn.clear();
		new GUIComponentTimedActionProgress().render(gui(427), 0, 0, false, false, true, 1);
		assertEquals(Arrays.asList("192 vertices", "192 vertices"), counts());

		//Removing the gun, sneaking: red, and no progress ring in the tick it starts.
		hold("pigment");
		game.clientPlayer.func_70095_a(true);
		StartedGame.lookFrom(new Point3D(0, 67.5, -2), clientA.parts.get(1).position);
		game.tick();
		drawn.clear();
		GUIComponentTimedActionProgress ring = new GUIComponentTimedActionProgress();
		ring.render(gui(427), 0, 0, false, false, true, 0);
		ring.render(gui(427), 0, 0, false, false, true, 0.5F);
		assertEquals(Arrays.asList("192 vertices", "192 vertices", "6 vertices"), counts());
		assertTrue(drawn.get(2).endsWith(" FF0000"));
	}

	private List<String> counts() {
		List<String> counts = new ArrayList<String>();
		for (String line : drawn) {
			counts.add(line.substring(0, line.indexOf(" at")));
		}
		return counts;
	}

	/**
	 * Has a scanner show the slot, seen at the screen point, with the first or the second engine that fits it.
	 */
	private List<String> scannerAt(int screenWidth, double x, double y, int shownPart) {
		hold("scanner");
		BoundingBox slot = emptySlot(clientA);
		clientA.ticksExisted = 15 * shownPart;
		GUIComponentPartSlotScanner scanner = new GUIComponentPartSlotScanner();
		Point3D eye = slot.globalCenter.copy().add(0, 0, -2);
		scanner.updateTarget(WrapperPlayer.getWrapperFor(game.clientPlayer), new EntityInteractResult(clientA, slot, slot.globalCenter), eye, slot.globalCenter.copy().add(0, 0, 2));
		drawn.clear();
		record(point -> new Point3D(x, y, 2));
		scanner.render(gui(screenWidth), 0, 0, false, false, true, 0);
		return drawn;
	}

	@Test
	public void tooltipGoesRightOfTheSlotElseLeftElseAboveOrBelowAndStaysOnScreen() {
		//The longest text, "Big Turbo Diesel Engine" at 0.85, is 117.3 wide: the tooltip 10 + 20 + 6 + 118 by 30.
		assertEquals("18 vertices at 110.0,-105.0 100010", scannerAt(427, 100, 120, 0).get(0));
		assertEquals("18 vertices at 236.0,-105.0 100010", scannerAt(427, 400, 120, 0).get(0));
		assertEquals("18 vertices at 110.0,-4.0 100010", scannerAt(427, 100, 2, 0).get(0));
		assertEquals("18 vertices at 23.0,-130.0 100010", scannerAt(200, 100, 120, 0).get(0));
		assertEquals("18 vertices at 23.0,-190.0 100010", scannerAt(200, 100, 230, 0).get(0));
	}

	@Test
	public void longNameSplitsAtTheLastSpaceThatFitsAndTheIDShrinksToFit() {
		List<String> texts = new ArrayList<String>();
		for (String line : scannerAt(427, 280, 120, 1)) {
			if (!line.contains("vertices")) {
				texts.add(line.substring(0, line.indexOf(" at")) + line.substring(line.indexOf(" x")));
			}
		}
		//Right of the slot 133 - 36 = 97 pixels are left for the name.
		assertEquals(Arrays.asList("Big Turbo Diesel x0.850", "Engine x0.850", "mts:sample.engine_diesel x0.674"), texts);
		assertTrue(scannerAt(427, 100, 120, 1).contains("Big Turbo Diesel Engine at 141.0,-111.8 x0.850"));
	}

	/** Seen from the side, 10 pixels a block: x to the right, y up from 64 blocks, at 120 pixels. */
	private static final Function<Point3D, Point3D> SIDE_VIEW = point -> new Point3D(200 + 10 * point.x, 120 - 10 * (point.y - 64), 5);

	/**
	 * Returns a pig 2 blocks right of the flatbeds, its box 0.9 wide and high: at least 12 pixels, so 214 to 226 by
	 * 109.5 to 121.5 on screen.
	 */
	private static IWrapperEntity pig() {
		EntityPig pig = new EntityPig(game.clientWorld);
		pig.func_70107_b(2, 64, 14);
		return WrapperEntity.getWrapperFor(pig);
	}

	private static PartGun gun(PartEngine engineTarget, IWrapperEntity entityTarget) {
		PartGun gun = new PartGun(clientA, clientA.parts.get(1).placementDefinition, 1, InterfaceManager.coreInterface.getNewNBTWrapper(), ((AItemPart) PackParser.getItem("sample", "gun")).definition);
		gun.engineTarget = engineTarget;
		gun.entityTarget = entityTarget;
		return gun;
	}

	/**
	 * Returns the label the targeting HUD shows for the group, or "hidden".
	 */
	private String label(GUIComponentTargetingHUD hud, List<PartGun> guns, int soloGunIndex) {
		hud.setGunGroup(guns, soloGunIndex);
		drawn.clear();
		if (!hud.visible) {
			return "hidden";
		}
		hud.render(gui(427), 0, 0, false, false, false, 0);
		hud.renderText(false, 0);
		return drawn.toString();
	}

	@Test
	public void groupTracksTheFirstGunWithATargetAndASoloIndexScansOnlyThatGun() {
		record(SIDE_VIEW);
		IWrapperEntity pig = pig();
		List<PartGun> group = Arrays.asList(gun(null, null), gun(null, pig), gun((PartEngine) clientB.parts.get(2), pig));
		GUIComponentTargetingHUD hud = new GUIComponentTargetingHUD(427, 240);
		//The label starts 28 pixels out and 5 right of the target's box: the pig's, or flatbed B's, 180 to 220 by 100 to 120.
		assertEquals("[TRACKING at 259.0,-83.5 x0.750]", label(hud, group, -1));
		assertEquals("[TRACKING at 253.0,-74.0 x0.750]", label(hud, group, 2));
		assertEquals("[]", label(hud, group, 0));
		assertEquals("hidden", label(hud, group, 3));
		assertEquals("hidden", label(hud, null, -1));
	}

	@Test
	public void acquisitionClosesInOverTenTicksAndRestartsOnlyForANewTarget() {
		record(SIDE_VIEW);
		PartGun gun = gun(null, pig());
		List<PartGun> group = Collections.singletonList(gun);
		GUIComponentTargetingHUD hud = new GUIComponentTargetingHUD(427, 240);
		label(hud, group, -1);
		gun.ticksExisted += 5;
		assertEquals("[TRACKING at 246.5,-96.0 x0.750]", label(hud, group, -1));
		gun.ticksExisted += 5;
		assertEquals("[LOCKED at 234.0,-108.5 x0.750]", label(hud, group, -1));
		gun.entityTarget = pig();
		assertEquals("[TRACKING at 259.0,-83.5 x0.750]", label(hud, group, -1));
	}
}
