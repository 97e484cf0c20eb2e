package privevel.systems;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import privevel.mcinterface.InterfaceManager;

/**
 * The mod's settings. Settings a file leaves out keep their defaults.
 */
public final class ConfigSystem {
	private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * The client's settings, null until the client loads them.
	 */
	public static JSONConfigClient client;

	/**
	 * Reads the client settings from the file, or writes the defaults to it when there is none yet.
	 * An unreadable file is reported and left as it is, and the defaults apply.
	 */
	public static void loadClient(File configFile) {
		client = new JSONConfigClient();
		try {
			if (configFile.exists()) {
				try (Reader reader = Files.newBufferedReader(configFile.toPath(), StandardCharsets.UTF_8)) {
					JSONConfigClient loaded = gson.fromJson(reader, JSONConfigClient.class);
					if (loaded != null) {
						client = loaded;
					}
				}
			} else {
				configFile.getParentFile().mkdirs();
				try (Writer writer = Files.newBufferedWriter(configFile.toPath(), StandardCharsets.UTF_8)) {
					gson.toJson(client, writer);
				}
			}
		} catch (Exception e) {
			InterfaceManager.coreInterface.logError("Could not read the client config " + configFile + ": " + e.getMessage() + ". Using the defaults.");
		}
	}

	public static class JSONConfigClient {
		public JSONRenderingSettings renderingSettings = new JSONRenderingSettings();
	}

	public static class JSONRenderingSettings {
		/**
		 * Shows a pack's custom inventory tabs in its creative tab.
		 */
		public JSONConfigEntry<Boolean> customInventoryTabs = new JSONConfigEntry<Boolean>(true);

		/**
		 * Poses players' limbs to the grip points of seats and vehicles.
		 */
		public JSONConfigEntry<Boolean> playerTweaks = new JSONConfigEntry<Boolean>(true);
		/**
		 * Lights of lamps shine on the world: drawn by a deferred GL pass, or as block light where that cannot run.
		 */
		public JSONConfigEntry<Boolean> dynamicLights = new JSONConfigEntry<Boolean>(true);
		/**
		 * The most lights, beams and coronas drawn at once; the light tables hold 256.
		 */
		public JSONConfigRangedInt DynL_MaxLights = new JSONConfigRangedInt(32, 1, 256);
		/**
		 * Blocks and mobs cast shadows of the dynamic lights.
		 */
		public JSONConfigEntry<Boolean> DynL_shadows = new JSONConfigEntry<Boolean>(true);
		/**
		 * Under a shader pack, the dynamic lights raise the block light instead of being off.
		 */
		public JSONConfigEntry<Boolean> DynL_ShaderFB = new JSONConfigEntry<Boolean>(false);
		/**
		 * Lamps show flares (coronas) and light beams.
		 */
		public JSONConfigEntry<Boolean> renderFlares = new JSONConfigEntry<Boolean>(true);
		public JSONConfigEntry<Boolean> renderBeams = new JSONConfigEntry<Boolean>(true);
	}

	public static class JSONConfigEntry<ValueType> {
		public ValueType value;

		public JSONConfigEntry(ValueType defaultValue) {
			this.value = defaultValue;
		}
	}

	/**
	 * A whole number setting that is used only within its range, which the file shows beside it.
	 */
	public static class JSONConfigRangedInt extends JSONConfigEntry<Integer> {
		public int minValue;
		public int maxValue;

		public JSONConfigRangedInt(int defaultValue, int minValue, int maxValue) {
			super(defaultValue);
			this.minValue = minValue;
			this.maxValue = maxValue;
		}

		public int getRangedInt() {
			return Math.max(minValue, Math.min(maxValue, value));
		}
	}
}
