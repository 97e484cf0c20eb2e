package torrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import example.ExampleLauncher;
import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.rendering.dynamiclight.DynamicLightSystem;
import privevel.systems.ConfigSystem;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumSkyBlock;
import net.optifine.shaders.Shaders;

/**
 * The sample night scene under a shader pack, with the settings' fallback for it on: the headlight, at 0, 65.5,
 * 2.05, raises the block light in its cone instead of drawing, except behind the pillar at x 1, z 10.
 */
public class DynamicLightFallbackTest {
	/** Runs ticks and frames for about twenty ticks of real time, as the block light is flushed at most every two. */
	private static void frames(ExampleLauncher game) throws InterruptedException {
		for (int frame = 0; frame < 20; ++frame) {
			game.tick();
			game.frame(0.5F);
			Thread.sleep(50);
		}
	}

	private static int blockLight(ExampleLauncher game, int x, int y, int z) {
		return game.clientWorld.func_175642_b(EnumSkyBlock.BLOCK, new BlockPos(x, y, z));
	}

	@Test
	public void headlightRaisesTheBlockLightInItsConeUntilItGoesOut() throws Exception {
		Shaders.shaderPackLoaded = true;
		ExampleLauncher game = StartedGame.start();
		ConfigSystem.client.renderingSettings.DynL_ShaderFB.value = true;
		EntityVehicleF_Physics flatbed = game.nightScene();
		frames(game);
		assertEquals(DynamicLightSystem.Mode.FALLBACK, DynamicLightSystem.getMode());
		int litFloor = StartedGame.brightnessAt(2.5, 64, 8.5);
		assertTrue(blockLight(game, 2, 64, 8) >= 8);
		assertEquals(0, blockLight(game, 0, 64, -3));
		assertTrue(blockLight(game, 2, 64, 14) < blockLight(game, -2, 64, 14));

		flatbed.getOrCreateVariable("headlight").setTo(0, true);
		frames(game);
		assertEquals(0, blockLight(game, 2, 64, 8));
		assertTrue(litFloor + " " + StartedGame.brightnessAt(2.5, 64, 8.5), litFloor > StartedGame.brightnessAt(2.5, 64, 8.5) + 60);
	}
}
