package torrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import example.ExampleLauncher;
import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.rendering.dynamiclight.DynamicLightEmitter;
import privevel.rendering.dynamiclight.DynamicLightSystem;
import privevel.systems.ConfigSystem;

/**
 * The sample night scene on the display: the flatbed's headlight, at 0, 65.5, 2.05, aims south and a little down;
 * the pig and the pillar stand in its cone.
 */
public class DynamicLightDeferredTest {
	/**
	 * World points: the floor behind the pig, in the open cone, behind the pillar, behind the flatbed; the lamp; the
	 * beam against the sky.
	 */
	private static final double[][] POINTS = {{-2.2, 64, 8}, {2.2, 64, 8}, {2.2, 64, 14}, {0, 64, -3}, {0, 65.5, 2.05}, {0, 68, 16}};

	private static int[] frames(ExampleLauncher game, int count) {
		for (int frame = 0; frame < count; ++frame) {
			game.tick();
			game.frame(0.5F);
		}
		int[] brightness = new int[POINTS.length];
		for (int point = 0; point < POINTS.length; ++point) {
			brightness[point] = StartedGame.brightnessAt(POINTS[point][0], POINTS[point][1], POINTS[point][2]);
		}
		return brightness;
	}

	@Test
	public void headlightLightsItsConeCastsShadowsOfBlocksAndMobsAndGlows() throws Exception {
		ExampleLauncher game = StartedGame.start();
		EntityVehicleF_Physics flatbed = game.nightScene();
		int[] shadowed = frames(game, 20);
		assertEquals(DynamicLightSystem.Mode.DEFERRED, DynamicLightSystem.getMode());
		ConfigSystem.client.renderingSettings.DynL_shadows.value = false;
		int[] unshadowed = frames(game, 3);
		flatbed.getOrCreateVariable("backfire").setTo(1, true);
		frames(game, 1);
		assertTrue(DynamicLightSystem.getFrame().lights.stream().anyMatch(DynamicLightEmitter::isParticle));
		flatbed.getOrCreateVariable("backfire").setTo(0, true);
		flatbed.getOrCreateVariable("headlight").setTo(0, true);
		int[] dark = frames(game, 12);
		assertTrue(DynamicLightSystem.getFrame().lights.isEmpty());

		String values = Arrays.toString(shadowed) + Arrays.toString(unshadowed) + Arrays.toString(dark);
		assertTrue(values, unshadowed[1] - dark[1] > 60 && unshadowed[3] == dark[3]);
		assertTrue(values, unshadowed[0] - shadowed[0] > 60 && unshadowed[2] - shadowed[2] > 25 && unshadowed[1] == shadowed[1]);
		assertTrue(values, shadowed[4] - dark[4] > 100 && shadowed[5] - dark[5] > 5);
	}
}
