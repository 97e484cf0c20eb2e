// Stand-in for Minecraft 1.12.2's ServerData: a remote server the client joins. Only the type is used.
package net.minecraft.client.multiplayer;

public class ServerData {
}
