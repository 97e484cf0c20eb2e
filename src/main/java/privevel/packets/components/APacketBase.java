package privevel.packets.components;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperPlayer;

/**
 * Base of all the mod's packets. A packet is built with its values on the sending side, written to a buffer,
 * and rebuilt from that buffer on the receiving side, where it is handled.
 */
public abstract class APacketBase {
	/**
	 * Packets built for sending pass null; packets rebuilt on receipt pass the buffer, which each class reads
	 * after its super class.
	 */
	protected APacketBase(ByteBuf buf) {
	}

	/**
	 * Writes what the buffer constructor reads. Subclasses write after calling this.
	 */
	public void writeToBuffer(ByteBuf buf) {
	}

	/**
	 * Applies the packet on the side that received it.
	 */
	public abstract void handle(AWrapperWorld world);

	/**
	 * Applies, on the server, a packet the player's client sent.
	 */
	public void handleFromClient(AWrapperWorld world, IWrapperPlayer sendingPlayer) {
		handle(world);
	}

	protected static String readStringFromBuffer(ByteBuf buf) {
		byte[] bytes = new byte[buf.readInt()];
		buf.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	protected static void writeStringToBuffer(String string, ByteBuf buf) {
		byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
		buf.writeInt(bytes.length);
		buf.writeBytes(bytes);
	}
}
