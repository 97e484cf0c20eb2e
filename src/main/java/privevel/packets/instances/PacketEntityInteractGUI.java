package privevel.packets.instances;

import io.netty.buffer.ByteBuf;

import privevel.blocks.tileentities.instances.ATileEntityFuelPump;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperPlayer;
import privevel.packets.components.APacketEntityInteract;

/**
 * A player opened or closed a pump's menu or GUI. The server keeps the player in the pump's interacting
 * players while it is open, and tells the clients of each change.
 */
public class PacketEntityInteractGUI extends APacketEntityInteract<ATileEntityFuelPump, IWrapperPlayer> {
	private final boolean opened;

	public PacketEntityInteractGUI(ATileEntityFuelPump pump, IWrapperPlayer player, boolean opened) {
		super(pump, player);
		this.opened = opened;
	}

	public PacketEntityInteractGUI(ByteBuf buf) {
		super(buf);
		this.opened = buf.readBoolean();
	}

	@Override
	public void writeToBuffer(ByteBuf buf) {
		super.writeToBuffer(buf);
		buf.writeBoolean(opened);
	}

	@Override
	protected boolean handle(AWrapperWorld world, ATileEntityFuelPump pump, IWrapperPlayer player) {
		//Forwarded only when it changed the set, so a repeated open or close is not.
		return opened ? pump.playersInteracting.add(player) : pump.playersInteracting.remove(player);
	}
}
