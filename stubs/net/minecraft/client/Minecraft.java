// Stand-in for Minecraft 1.12.2's Minecraft: the client, with only the members the mod calls.
package net.minecraft.client;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.world.World;

public class Minecraft {
	private static final Minecraft instance = new Minecraft();

	/** world: the client's world, null while none is loaded. */
	public World field_71441_e;
	/** player: the client's own player. */
	public EntityPlayerSP field_71439_g;
	/** entityRenderer */
	public final EntityRenderer field_71460_t = new EntityRenderer();
	/** Stand-in: true while single player's integrated server runs. */
	public boolean integratedServerIsRunning;
	/** The remote server joined; the stand-in host joins none. */
	private ServerData currentServerData;

	/** getMinecraft */
	public static Minecraft func_71410_x() {
		return instance;
	}

	/** isSingleplayer */
	public boolean func_71356_B() {
		return integratedServerIsRunning;
	}

	/** getCurrentServerData: the remote server joined, null when none is. */
	public ServerData func_147104_D() {
		return currentServerData;
	}
}
