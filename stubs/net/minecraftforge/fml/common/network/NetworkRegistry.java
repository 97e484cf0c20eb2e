// Stand-in for Forge 1.12.2's NetworkRegistry: the GUI handler of each mod, found by the mod's instance or its id.
package net.minecraftforge.fml.common.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.common.Mod;

public enum NetworkRegistry {
	INSTANCE;

	private final Map<String, IGuiHandler> serverGuiHandlers = new HashMap<String, IGuiHandler>();

	public void registerGuiHandler(Object mod, IGuiHandler handler) {
		serverGuiHandlers.put(modID(mod), handler);
	}

	/** What Forge finds through the mod's container when a player opens one of its GUIs. */
	public IGuiHandler getGuiHandler(Object mod) {
		return serverGuiHandlers.get(modID(mod));
	}

	private static String modID(Object mod) {
		return mod instanceof String ? (String) mod : mod.getClass().getAnnotation(Mod.class).modid();
	}
}
