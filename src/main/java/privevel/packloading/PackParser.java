package privevel.packloading;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.gson.Gson;

import privevel.items.components.AItemPack;
import privevel.items.components.AItemSubTyped;
import privevel.items.instances.ItemDecor;
import privevel.items.instances.ItemItem;
import privevel.items.instances.ItemPartInteractable;
import privevel.items.instances.ItemVehicle;
import privevel.jsondefs.JSONDecor;
import privevel.jsondefs.JSONItem;
import privevel.jsondefs.JSONPack;
import privevel.jsondefs.JSONPart;
import privevel.jsondefs.JSONSubDefinition;
import privevel.jsondefs.JSONVehicle;
import privevel.mcinterface.InterfaceManager;

/**
 * Reads the packs in the mods folder. A pack is a folder or jar holding assets/packID/packdefinition.json,
 * with its item definitions under assets/packID/jsondefs/type/systemName.json.
 */
public final class PackParser {
	private static final Gson gson = new Gson();
	private static final Map<String, JSONPack> packConfigs = new LinkedHashMap<String, JSONPack>();
	private static final Map<String, Map<String, AItemPack<?>>> packItems = new LinkedHashMap<String, Map<String, AItemPack<?>>>();
	private static final List<Path> packRoots = new ArrayList<Path>();

	/**
	 * Parses every pack among the given folders and jars. Files that cannot be read are reported and skipped.
	 */
	public static void parsePacks(List<File> packSources) {
		for (File source : packSources) {
			try {
				if (source.isDirectory()) {
					parsePacks(source.toPath());
				} else if (source.getName().endsWith(".jar") || source.getName().endsWith(".zip")) {
					//Left open: the pack's resources are read from it while the game runs.
					parsePacks(FileSystems.newFileSystem(source.toPath(), (ClassLoader) null).getPath("/"));
				}
			} catch (IOException e) {
				InterfaceManager.coreInterface.logError("Could not read pack source " + source + ": " + e.getMessage());
			}
		}
	}

	private static void parsePacks(Path root) throws IOException {
		Path assets = root.resolve("assets");
		if (!Files.isDirectory(assets)) {
			return;
		}
		packRoots.add(root);
		for (Path packFolder : sortedList(Files.list(assets))) {
			Path packDefinition = packFolder.resolve("packdefinition.json");
			if (Files.exists(packDefinition)) {
				String packID = packFolder.getFileName().toString().replace("/", "");
				JSONPack pack = parse(packDefinition, JSONPack.class);
				if (pack != null) {
					packConfigs.put(packID, pack);
					packItems.put(packID, new LinkedHashMap<String, AItemPack<?>>());
					Path definitions = packFolder.resolve("jsondefs");
					if (Files.isDirectory(definitions)) {
						for (Path file : sortedList(Files.walk(definitions))) {
							if (file.toString().endsWith(".json")) {
								parseItem(packID, definitions.relativize(file).getName(0).toString().replace("/", ""), file);
							}
						}
					}
				}
			}
		}
	}

	private static void parseItem(String packID, String typeFolder, Path file) {
		List<AItemPack<?>> items = new ArrayList<AItemPack<?>>();
		switch (typeFolder) {
			case "items": {
				JSONItem definition = parse(file, JSONItem.class);
				if (definition != null) {
					items.add(new ItemItem(definition));
				}
				break;
			}
			case "decors": {
				JSONDecor definition = parse(file, JSONDecor.class);
				if (definition != null) {
					for (JSONSubDefinition subDefinition : definition.definitions) {
						items.add(new ItemDecor(definition, subDefinition));
					}
				}
				break;
			}
			case "parts": {
				JSONPart definition = parse(file, JSONPart.class);
				if (definition != null) {
					for (JSONSubDefinition subDefinition : definition.definitions) {
						items.add(new ItemPartInteractable(definition, subDefinition));
					}
				}
				break;
			}
			case "vehicles": {
				JSONVehicle definition = parse(file, JSONVehicle.class);
				if (definition != null) {
					for (JSONSubDefinition subDefinition : definition.definitions) {
						items.add(new ItemVehicle(definition, subDefinition));
					}
				}
				break;
			}
			default: {
				InterfaceManager.coreInterface.logError("Unknown definition folder " + typeFolder + " for " + file + " in pack " + packID);
				return;
			}
		}
		for (AItemPack<?> item : items) {
			String fileName = file.getFileName().toString();
			item.definition.packID = packID;
			item.definition.systemName = fileName.substring(0, fileName.length() - ".json".length());
			packItems.get(packID).put(item.definition.systemName + (item instanceof AItemSubTyped ? ((AItemSubTyped<?>) item).subDefinition.subName : ""), item);
		}
	}

	/**
	 * Returns the parsed file, or null after reporting it when it is unreadable or malformed.
	 */
	private static <T> T parse(Path file, Class<T> type) {
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			T parsed = gson.fromJson(reader, type);
			if (parsed == null) {
				throw new IOException("the file is empty");
			}
			return parsed;
		} catch (Exception e) {
			InterfaceManager.coreInterface.logError("Could not parse " + file + ": " + e.getMessage());
			return null;
		}
	}

	private static List<Path> sortedList(Stream<Path> paths) {
		try (Stream<Path> closing = paths) {
			return closing.sorted().collect(Collectors.toList());
		}
	}

	/**
	 * Returns the folders and jar roots that hold the loaded packs' assets folders.
	 */
	public static List<Path> getPackRoots() {
		return packRoots;
	}

	/**
	 * Returns the configuration of the pack, or null when no such pack was loaded.
	 */
	public static JSONPack getPackConfiguration(String packID) {
		return packConfigs.get(packID);
	}

	/**
	 * Returns the pack's item with that system name, or null when there is none. The items of a definition's
	 * variants are named by the system name with the variant's sub-name after it.
	 */
	public static AItemPack<?> getItem(String packID, String systemName) {
		Map<String, AItemPack<?>> items = packItems.get(packID);
		return items != null ? items.get(systemName) : null;
	}

	/**
	 * Returns the pack's item of the definition's variant with that sub-name, or null when there is none.
	 */
	public static AItemPack<?> getItem(String packID, String systemName, String subName) {
		return getItem(packID, systemName + subName);
	}

	/**
	 * Returns every loaded pack item, pack by pack, in the order they were read.
	 */
	public static Collection<AItemPack<?>> getAllPackItems() {
		List<AItemPack<?>> allItems = new ArrayList<AItemPack<?>>();
		for (Map<String, AItemPack<?>> items : packItems.values()) {
			allItems.addAll(items.values());
		}
		return allItems;
	}
}
