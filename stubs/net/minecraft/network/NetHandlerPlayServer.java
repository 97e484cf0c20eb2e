// Stand-in for Minecraft 1.12.2's NetHandlerPlayServer: the server's end of a client's connection, for its player.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetHandlerPlayServer {
	/** Stand-in: the connections of the clients that joined, in the order they joined. */
	public static final List<NetHandlerPlayServer> openConnections = new ArrayList<NetHandlerPlayServer>();

	/** player */
	public final EntityPlayerMP field_147369_b;

	public NetHandlerPlayServer(EntityPlayerMP player) {
		this.field_147369_b = player;
		openConnections.add(this);
	}
}
