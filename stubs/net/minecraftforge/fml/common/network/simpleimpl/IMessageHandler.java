// Stand-in for Forge 1.12.2's IMessageHandler: handles a received message; a reply is not sent by the stand-in.
package net.minecraftforge.fml.common.network.simpleimpl;

public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
	REPLY onMessage(REQ message, MessageContext context);
}
