/*
 * Every core packet rides inside one message type, registered with discriminator 0 for both
 * directions. On receipt the wrapper rebuilds the packet from its class index and hands it to the
 * core. On the server it gets the sender's world and player, and on the client it gets the
 * client's world. NBT data goes into buffers with the game's tag encoding.
 */
package torrirel;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import privevel.mcinterface.IInterfacePacket;
import privevel.mcinterface.IWrapperNBT;
import privevel.mcinterface.InterfaceManager;
import privevel.packets.components.APacketBase;
import privevel.packets.instances.PacketCameraShake;
import privevel.packets.instances.PacketEntityColorChange;
import privevel.packets.instances.PacketEntityInteractGUI;
import privevel.packets.instances.PacketEntityRiderChange;
import privevel.packets.instances.PacketEntityVariableIncrement;
import privevel.packets.instances.PacketEntityVariableSet;
import privevel.packets.instances.PacketEntityVariableToggle;
import privevel.packets.instances.PacketTileEntityFuelPumpOffers;
import privevel.packets.instances.PacketTileEntityFuelPumpPayment;
import privevel.packets.instances.PacketVehicleCarriedEntity;
import privevel.packets.instances.PacketVehiclePlayerAnimation;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Carries the core's packets over the mod's network channel. Every packet class is registered when this is
 * made, and a packet goes over the wire as its class's index followed by what it writes.
 */
class InterfacePacket implements IInterfacePacket {
	/**
	 * This list is static and read during decoding, so its order is the wire format: both ends
	 * must list the same classes in the same order.
	 */
	private static final List<Class<? extends APacketBase>> packetClasses = new ArrayList<Class<? extends APacketBase>>();
	private final SimpleNetworkWrapper network = new SimpleNetworkWrapper(InterfaceManager.coreModID);

	InterfacePacket() {
		// Both directions share discriminator 0 and one handler, which branches on the receiving
		// side.
		network.registerMessage(InterfacePacket::handle, WrapperPacket.class, 0, Side.SERVER);
		network.registerMessage(InterfacePacket::handle, WrapperPacket.class, 0, Side.CLIENT);
		packetClasses.add(PacketCameraShake.class);
		packetClasses.add(PacketEntityColorChange.class);
		packetClasses.add(PacketEntityRiderChange.class);
		packetClasses.add(PacketEntityVariableIncrement.class);
		packetClasses.add(PacketEntityVariableSet.class);
		packetClasses.add(PacketEntityVariableToggle.class);
		packetClasses.add(PacketVehiclePlayerAnimation.class);
		packetClasses.add(PacketVehicleCarriedEntity.class);
		packetClasses.add(PacketEntityInteractGUI.class);
		packetClasses.add(PacketTileEntityFuelPumpOffers.class);
		packetClasses.add(PacketTileEntityFuelPumpPayment.class);
	}

	@Override
	public void sendToServer(APacketBase packet) {
		network.sendToServer(new WrapperPacket(packet));
	}

	@Override
	public void sendToAllClients(APacketBase packet) {
		network.sendToAll(new WrapperPacket(packet));
	}

	@Override
	public void writeDataToBuffer(IWrapperNBT data, ByteBuf buf) {
		ByteBufUtils.writeTag(buf, ((WrapperNBT) data).tag);
	}

	@Override
	public IWrapperNBT readDataFromBuffer(ByteBuf buf) {
		return new WrapperNBT(ByteBufUtils.readTag(buf));
	}

	/**
	 * Returning null sends no reply message.
	 */
	private static IMessage handle(WrapperPacket message, MessageContext context) {
		if (context.side == Side.SERVER) {
			EntityPlayerMP player = context.getServerHandler().field_147369_b;
			// A server-bound packet gets the sending player and that player's current world.
			message.packet.handleFromClient(WrapperWorld.getWrapperFor(player.field_70170_p), WrapperPlayer.getWrapperFor(player));
		} else {
			message.packet.handle(WrapperWorld.getWrapperFor(Minecraft.func_71410_x().field_71441_e));
		}
		return null;
	}

	/**
	 * The network's message holding one of the core's packets.
	 */
	public static class WrapperPacket implements IMessage {
		private APacketBase packet;

		/**
		 * The network builds an empty message with this before it calls fromBytes.
		 */
		public WrapperPacket() {
		}

		private WrapperPacket(APacketBase packet) {
			this.packet = packet;
		}

		@Override
		public void fromBytes(ByteBuf buf) {
			try {
				// One unsigned byte gives the class index, so indexes 0 to 255 can be read. The
				// class's constructor that takes a ByteBuf then reads the rest. A class without
				// that constructor surfaces as a RuntimeException.
				packet = packetClasses.get(buf.readUnsignedByte()).getConstructor(ByteBuf.class).newInstance(buf);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public void toBytes(ByteBuf buf) {
			// The index goes first, matching fromBytes. For example, a PacketEntityVariableSet is
			// written as byte 4 followed by its own data.
			buf.writeByte(packetClasses.indexOf(packet.getClass()));
			packet.writeToBuffer(buf);
		}
	}
}
