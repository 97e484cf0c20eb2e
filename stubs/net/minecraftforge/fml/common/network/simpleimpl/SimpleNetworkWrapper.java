// Stand-in for Forge 1.12.2's SimpleNetworkWrapper: a mod's channel. One process holds both sides, so sending
// writes the message to a netty ByteBuf and hands a message read back from those bytes to the receiving side's
// handler at once.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
	private final Map<Class<?>, Integer> discriminators = new HashMap<Class<?>, Integer>();
	private final Map<Integer, Class<? extends IMessage>> messageTypes = new HashMap<Integer, Class<? extends IMessage>>();
	private final Map<Side, Map<Integer, IMessageHandler<IMessage, ?>>> handlers = new EnumMap<Side, Map<Integer, IMessageHandler<IMessage, ?>>>(Side.class);

	public SimpleNetworkWrapper(String channelName) {
		for (Side side : Side.values()) {
			handlers.put(side, new HashMap<Integer, IMessageHandler<IMessage, ?>>());
		}
	}

	/** Registers the handler that receives the message type on the given side. */
	@SuppressWarnings("unchecked")
	public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(IMessageHandler<? super REQ, ? extends REPLY> messageHandler, Class<REQ> requestMessageType, int discriminator, Side side) {
		discriminators.put(requestMessageType, discriminator);
		messageTypes.put(discriminator, requestMessageType);
		handlers.get(side).put(discriminator, (IMessageHandler<IMessage, ?>) messageHandler);
	}

	/** Sends from the client to the server, over the client's connection. */
	public void sendToServer(IMessage message) {
		deliver(message, Side.SERVER, NetHandlerPlayServer.openConnections.get(0));
	}

	/** Sends from the server to every client that joined. */
	public void sendToAll(IMessage message) {
		for (NetHandlerPlayServer connection : NetHandlerPlayServer.openConnections) {
			deliver(message, Side.CLIENT, connection);
		}
	}

	private void deliver(IMessage message, Side side, NetHandlerPlayServer connection) {
		ByteBuf buf = Unpooled.buffer();
		buf.writeByte(discriminators.get(message.getClass()));
		message.toBytes(buf);
		int discriminator = buf.readByte();
		try {
			IMessage received = messageTypes.get(discriminator).newInstance();
			received.fromBytes(buf);
			handlers.get(side).get(discriminator).onMessage(received, new MessageContext(side == Side.SERVER ? connection : null, side));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
