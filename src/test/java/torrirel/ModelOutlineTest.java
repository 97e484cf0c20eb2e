package torrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.Gson;

import example.ExampleLauncher;
import privevel.baseclasses.Point3D;
import privevel.baseclasses.TransformationMatrix;
import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.jsondefs.JSONAnimatedObject;
import privevel.mcinterface.IInterfaceRender;
import privevel.mcinterface.InterfaceManager;
import privevel.rendering.ModelParser;
import privevel.rendering.RenderableData;
import privevel.rendering.RenderableModelObject;

/**
 * The sample flatbed's model has a door, a box beside its cab, outlined in yellow at 0.8 opacity while the door
 * variable is 1, fading in and out over 10 ticks.
 */
public class ModelOutlineTest {
	private static ExampleLauncher game;
	private static EntityVehicleF_Physics server;
	private static EntityVehicleF_Physics client;
	private static IInterfaceRender renderer;
	/** The alpha and vertex count of the last outline drawn through the recording renderer. */
	private static float outlineAlpha;
	private static int outlineVertices;

	@BeforeClass
	public static void startGame() throws Exception {
		game = StartedGame.start();
		renderer = InterfaceManager.renderingInterface;
		server = game.flatbed(0);
		game.tick();
		client = (EntityVehicleF_Physics) WrapperWorld.getWrapperFor(game.clientWorld).getEntity(server.uniqueUUID);
	}

	@After
	public void putBackRendererAndShutDoor() {
		InterfaceManager.renderingInterface = renderer;
		client.getOrCreateVariable("door").setTo(0, false);
	}

	/**
	 * Returns how many pixels show the outline's yellow, over the sky or the white door.
	 */
	private static int yellowPixels(String name) throws Exception {
		BufferedImage image = StartedGame.frame(name);
		int count = 0;
		for (int pixel : image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())) {
			count += (pixel >> 16 & 255) > 200 && (pixel >> 8 & 255) > 150 && (pixel >> 8 & 255) < 230 && (pixel & 255) < 100 ? 1 : 0;
		}
		return count;
	}

	private static void ticksWithFrames(int ticks) {
		for (int tick = 0; tick < ticks; ++tick) {
			game.tick();
			game.frame(0);
		}
	}

	@Test
	public void doorOutlineFadesInWhileOpenAndOutOnceShut() throws Exception {
		StartedGame.lookFrom(new Point3D(-3, 66.5, 4.5), new Point3D(-0.5, 65.5, 1.5));
		ticksWithFrames(2);
		assertEquals(0, yellowPixels("outline-shut"));
		server.getOrCreateVariable("door").setTo(1, true);
		ticksWithFrames(12);
		assertTrue(yellowPixels("outline-open") > 100);
		server.getOrCreateVariable("door").setTo(0, true);
		ticksWithFrames(12);
		assertEquals(0, yellowPixels("outline-closed-again"));
	}

	/**
	 * Returns a door with the outline, drawn through a renderer that records the outline.
	 */
	private static RenderableModelObject door(String outline) {
		InterfaceManager.renderingInterface = new InterfaceRender() {
			@Override
			public void renderVertices(RenderableData data) {
				if (data.vertexObject.isLines) {
					outlineAlpha = data.alpha;
					outlineVertices = data.vertexObject.vertices.limit() / 8;
				}
			}
		};
		JSONAnimatedObject object = new Gson().fromJson("{\"outline\": " + outline + "}", JSONAnimatedObject.class);
		return new RenderableModelObject(client, "door", ModelParser.parseModel("/assets/sample/models/flatbed.obj").get("door"), object, null);
	}

	/**
	 * Draws the door at the tick with the door variable at the value; returns the outline's alpha, 0 when none is
	 * drawn.
	 */
	private static float alphaAt(RenderableModelObject door, long tick, int open) {
		client.ticksExisted = tick;
		client.getOrCreateVariable("door").setTo(open, false);
		outlineAlpha = 0;
		door.render(new TransformationMatrix(), 0);
		return outlineAlpha;
	}

	private static final String OPENED = "\"activeAnimations\": [{\"animationType\": \"VISIBILITY\", \"variable\": \"door\", \"clampMin\": 1, \"clampMax\": 1}]";

	@Test
	public void fadeKeepsItsAlphaWhenTimeRunsBackwards() {
		RenderableModelObject door = door("{\"opacity\": 1, \"outlineScale\": 1, \"fadeInTime\": 20, \"fadeOutTime\": 20, " + OPENED + "}");
		assertEquals(0, alphaAt(door, 100, 1), 0);
		assertEquals(0.5, alphaAt(door, 110, 1), 1E-6);
		assertEquals(0.5, alphaAt(door, 104, 1), 1E-6);
		assertEquals(0.6, alphaAt(door, 112, 1), 1E-6);
		//The box's 12 edges, without the diagonals of its faces.
		assertEquals(24, outlineVertices);
	}

	@Test
	public void zeroFadeTimesSwitchAtOnceAndNoAnimationsAlwaysOutline() {
		RenderableModelObject door = door("{\"opacity\": 2, \"outlineScale\": 1, " + OPENED + "}");
		assertEquals(0, alphaAt(door, 100, 0), 0);
		assertEquals(1, alphaAt(door, 100, 1), 0);
		assertEquals(0, alphaAt(door, 101, 0), 0);
		RenderableModelObject always = door("{\"opacity\": 0.5, \"outlineScale\": 1, \"fadeInTime\": 4}");
		assertEquals(0, alphaAt(always, 100, 0), 0);
		assertEquals(0.25, alphaAt(always, 102, 0), 1E-6);
		assertEquals(0.5, alphaAt(always, 110, 0), 1E-6);
	}

	@Test
	public void stateChangeMidFadeFadesFromWhereItWas() {
		RenderableModelObject door = door("{\"opacity\": 1, \"outlineScale\": 1, \"fadeInTime\": 20, \"fadeOutTime\": 10, " + OPENED + "}");
		alphaAt(door, 100, 1);
		assertEquals(0.25, alphaAt(door, 105, 1), 1E-6);
		//The ticks up to the sample that sees the change still count as open.
		assertEquals(0.35, alphaAt(door, 107, 0), 1E-6);
		assertEquals(0.15, alphaAt(door, 109, 0), 1E-6);
		assertEquals(0, alphaAt(door, 111, 0), 0);
		assertEquals(0, alphaAt(door, 112, 1), 0);
		assertEquals(0.05, alphaAt(door, 113, 1), 1E-6);
	}
}
