package privevel.mcinterface;

import io.netty.buffer.ByteBuf;

import privevel.packets.components.APacketBase;

/**
 * Sends packets between the sides. The receiving side rebuilds each packet from its bytes and handles it.
 */
public interface IInterfacePacket {
	/**
	 * Sends the packet from the client to the server, which calls its handleFromClient.
	 */
	void sendToServer(APacketBase packet);

	/**
	 * Sends the packet from the server to every client, which each call its handle.
	 */
	void sendToAllClients(APacketBase packet);

	/**
	 * Writes the data to the packet's buffer, from which readDataFromBuffer reads it back.
	 */
	void writeDataToBuffer(IWrapperNBT data, ByteBuf buf);

	IWrapperNBT readDataFromBuffer(ByteBuf buf);
}
