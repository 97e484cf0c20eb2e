// Stand-in for Forge 1.12.2's FMLPreInitializationEvent: the game's folders as Forge hands them to a mod.
package net.minecraftforge.fml.common.event;

import java.io.File;

import net.minecraftforge.fml.relauncher.Side;

public class FMLPreInitializationEvent {
	private final File configDirectory;

	public FMLPreInitializationEvent(File gameDirectory) {
		this.configDirectory = new File(gameDirectory, "config");
	}

	/** The config folder; the mods folder stands beside it. */
	public File getModConfigurationDirectory() {
		return configDirectory;
	}

	/** The example is the game client, as single player is. */
	public Side getSide() {
		return Side.CLIENT;
	}
}
