package privevel.packets.instances;

import io.netty.buffer.ByteBuf;

import privevel.blocks.tileentities.instances.ATileEntityFuelPump;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;
import privevel.mcinterface.InterfaceManager;
import privevel.packets.components.APacketEntity;

/**
 * Sends a pump's offers, their amounts and the fuel paid for from the server to the clients, whose pumps take
 * them in place of theirs.
 */
public class PacketTileEntityFuelPumpOffers extends APacketEntity<ATileEntityFuelPump> {
	private final IWrapperNBT offers;

	public PacketTileEntityFuelPumpOffers(ATileEntityFuelPump pump) {
		super(pump);
		this.offers = pump.saveOffers(InterfaceManager.coreInterface.getNewNBTWrapper());
	}

	public PacketTileEntityFuelPumpOffers(ByteBuf buf) {
		super(buf);
		this.offers = InterfaceManager.packetInterface.readDataFromBuffer(buf);
	}

	@Override
	public void writeToBuffer(ByteBuf buf) {
		super.writeToBuffer(buf);
		InterfaceManager.packetInterface.writeDataToBuffer(offers, buf);
	}

	@Override
	protected boolean handle(AWrapperWorld world, ATileEntityFuelPump pump) {
		pump.loadOffers(offers);
		return false;
	}
}
