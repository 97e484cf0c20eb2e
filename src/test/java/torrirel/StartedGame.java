package torrirel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import example.ExampleLauncher;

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
