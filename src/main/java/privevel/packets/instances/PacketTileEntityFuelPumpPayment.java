package privevel.packets.instances;

import io.netty.buffer.ByteBuf;

import privevel.blocks.tileentities.instances.ATileEntityFuelPump;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperItemStack;
import privevel.mcinterface.IWrapperPlayer;
import privevel.packets.components.APacketEntityInteract;

/**
 * Sets the fuel amount of one of a pump's offers, or with no amount, pays the offer. The server checks it; the
 * pump then sends what changed to the clients.
 */
public class PacketTileEntityFuelPumpPayment extends APacketEntityInteract<ATileEntityFuelPump, IWrapperPlayer> {
	private final int offer;
	/** The offer's new fuel amount; amounts are never negative, so -1 means the player pays the offer. */
	private final int amount;

	public PacketTileEntityFuelPumpPayment(ATileEntityFuelPump pump, IWrapperPlayer player, int offer, int amount) {
		super(pump, player);
		this.offer = offer;
		this.amount = amount;
	}

	public PacketTileEntityFuelPumpPayment(ATileEntityFuelPump pump, IWrapperPlayer player, int offer) {
		this(pump, player, offer, -1);
	}

	public PacketTileEntityFuelPumpPayment(ByteBuf buf) {
		super(buf);
		this.offer = buf.readByte();
		this.amount = buf.readInt();
	}

	@Override
	public void writeToBuffer(ByteBuf buf) {
		super.writeToBuffer(buf);
		buf.writeByte(offer);
		buf.writeInt(amount);
	}

	@Override
	protected boolean handle(AWrapperWorld world, ATileEntityFuelPump pump, IWrapperPlayer player) {
		//Amounts are set only for players who may configure the pump, and a payment is credited only once all
		//the offer's items were taken from the player.
		if (amount >= 0) {
			if (pump.canConfigure(player)) {
				pump.fuelAmounts.set(offer, amount);
				pump.hasChanged = true;
			}
		} else {
			IWrapperItemStack price = pump.fuelItems.getStack(offer);
			if (!price.isEmpty() && player.removeItems(price)) {
				pump.fuelPurchased += pump.fuelAmounts.get(offer);
				pump.hasChanged = true;
			}
		}
		return false;
	}
}
