package torrirel;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

import example.ExampleLauncher;
import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityB_Existing;
import privevel.rendering.dynamiclight.DynamicLightMatrix;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumHand;

/**
 * Starts the mod through the example launcher, once per test JVM, with the sample pack and a second pack
 * that holds a malformed definition and custom inventory tabs with an ambiguous name and unusable rows.
 */
final class StartedGame {
	static ExampleLauncher game;
	static String errorLog;

	static synchronized ExampleLauncher start() throws Exception {
		if (game == null) {
			Path gameDirectory = Files.createTempDirectory("mts-game");
			Path mods = gameDirectory.resolve("mods");
			copyFolder(Paths.get("example/mods/samplepack"), mods.resolve("samplepack"));
			Path other = mods.resolve("otherpack/assets/other");
			write(other.resolve("packdefinition.json"), "{\"packName\": \"Other Pack\", \"packItem\": \"crate\", \"customInventoryTabs\": [{\"name\": \"Crates\"}, null, {\"name\": \" \"}, {\"name\": \"Crates\"}, {\"name\": \"Barrels\"}]}");
			write(other.resolve("jsondefs/items/barrel.json"), "{}");
			write(other.resolve("jsondefs/items/broken.json"), "{\"general\": ");
			write(other.resolve("jsondefs/items/crate.json"), "{}");

			PrintStream standardError = System.err;
			ByteArrayOutputStream errors = new ByteArrayOutputStream();
			System.setErr(new PrintStream(errors, true, "UTF-8"));
			try {
				game = ExampleLauncher.start(gameDirectory.toFile());
			} finally {
				System.setErr(standardError);
			}
			errorLog = new String(errors.toByteArray(), StandardCharsets.UTF_8);
		}
		return game;
	}

	/**
	 * Returns how bright (red + green + blue, 0 to 765) the last frame drew the world at the point, read from the
	 * main framebuffer where the frame's matrices put it.
	 */
	static int brightnessAt(double x, double y, double z) {
		float[] view = DynamicLightRenderHandler.view;
		float[] projection = DynamicLightRenderHandler.projection;
		RenderManager viewer = Minecraft.func_71410_x().func_175598_ae();
		float[] clip = DynamicLightMatrix.transform(DynamicLightMatrix.mul(projection, view, new float[16]), (float) (x - viewer.field_78730_l), (float) (y - viewer.field_78731_m), (float) (z - viewer.field_78728_n), 1, new float[4]);
		ByteBuffer pixel = BufferUtils.createByteBuffer(4);
		GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, Minecraft.func_71410_x().func_147110_a().field_147616_f);
		GL11.glReadPixels((int) ((clip[0] / clip[3] * 0.5 + 0.5) * 854), (int) ((clip[1] / clip[3] * 0.5 + 0.5) * 480), 1, 1, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, pixel);
		GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, 0);
		return (pixel.get(0) & 255) + (pixel.get(1) & 255) + (pixel.get(2) & 255);
	}

	/** Asserts that the point is where it is expected, to a millionth of a block. */
	static void assertAt(Point3D expected, Point3D actual) {
		assertEquals(expected + " " + actual, 0, expected.distanceTo(actual), 1e-6);
	}

	/** The client player's right click on the client's copy of the mod's entity. */
	static void interact(AEntityB_Existing target) {
		Entity clientBuilder = game.clientWorld.field_72996_f.stream().filter(entity -> entity.func_110124_au().equals(target.uniqueUUID)).findFirst().get();
		Minecraft.func_71410_x().field_71442_b.func_187097_a(game.clientPlayer, clientBuilder, EnumHand.MAIN_HAND);
	}

	/**
	 * Puts the client player's eyes at the point, looking at the target.
	 */
	static void lookFrom(Point3D eye, Point3D target) {
		Point3D direction = target.copy().subtract(eye);
		game.clientPlayer.func_70107_b(eye.x, eye.y - 1.62, eye.z);
		game.clientPlayer.field_70142_S = eye.x;
		game.clientPlayer.field_70137_T = eye.y - 1.62;
		game.clientPlayer.field_70136_U = eye.z;
		game.clientPlayer.field_70177_z = (float) Math.toDegrees(Math.atan2(-direction.x, direction.z));
		game.clientPlayer.field_70125_A = (float) -Math.toDegrees(Math.asin(direction.y / direction.length()));
	}

	/**
	 * Draws a frame on a cleared screen and returns it, also written to /tmp under the name.
	 */
	static BufferedImage frame(String name) throws Exception {
		game.frame(0);
		int width = Minecraft.func_71410_x().field_71443_c;
		int height = Minecraft.func_71410_x().field_71440_d;
		ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
		GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, Minecraft.func_71410_x().func_147110_a().field_147616_f);
		GL11.glReadPixels(0, 0, width, height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
		GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, 0);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				int at = ((height - 1 - y) * width + x) * 4;
				image.setRGB(x, y, (pixels.get(at) & 255) << 16 | (pixels.get(at + 1) & 255) << 8 | pixels.get(at + 2) & 255);
			}
		}
		ImageIO.write(image, "png", new File("/tmp/" + name + ".png"));
		return image;
	}

	private static void write(Path file, String text) throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void copyFolder(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target);
				}
			}
		}
	}
}
