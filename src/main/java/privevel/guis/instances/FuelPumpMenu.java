/*
 * Wraps a fuel pump looked up once by UUID from the world. It gives the GUI layer slot layout math
 * plus the actions that edit payment amounts, replace offered stacks and end an interaction. If
 * the entity is missing or is not a fuel pump, pump stays null; every instance method then returns
 * a default or does nothing.
 */
package privevel.guis.instances;

import java.util.UUID;

import privevel.blocks.tileentities.instances.ATileEntityFuelPump;
import privevel.entities.components.AEntityA_Base;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperItemStack;
import privevel.mcinterface.IWrapperPlayer;
import privevel.mcinterface.InterfaceManager;
import privevel.packets.instances.PacketEntityInteractGUI;
import privevel.packets.instances.PacketTileEntityFuelPumpPayment;

/**
 * Shared fuel pump menu logic, independent of the Minecraft GUI layer.
 *
 * @see GUIFuelPump
 */
public class FuelPumpMenu {
	public static final int PAYMENT_Y = 88;
	public static final int AMOUNT_WIDTH = 52;
	private final ATileEntityFuelPump pump;

	public FuelPumpMenu(AWrapperWorld world, UUID pumpID) {
		AEntityA_Base entity = world.getEntity(pumpID);
		pump = entity instanceof ATileEntityFuelPump ? (ATileEntityFuelPump) entity : null;
	}

	/**
	 * Offers fill columns of three: offer / 3 picks the column and offer % 3 picks the row. For
	 * example, offer 4 sits at x 9 + 93 = 102 and y 13 + 22 = 35.
	 */
	public static int offerX(int offer) {
		return 9 + 93 * (offer / 3);
	}

	public static int offerY(int offer) {
		return 13 + 22 * (offer % 3);
	}

	public static int amountX(int offer) {
		return offerX(offer) + 21;
	}

	public String getAmountUnit() {
		return pump != null ? pump.getAmountUnit() : "mB";
	}

	public String getAmount(int offer) {
		return Integer.toString(pump != null ? pump.fuelAmounts.get(offer) : 0);
	}

	/**
	 * An empty string counts as valid and editAmount treats it as 0. Any non-digit character is
	 * rejected, and digit strings beyond int range throw NumberFormatException, which also makes
	 * the amount invalid.
	 */
	public static boolean isValidAmount(String amount) {
		if (amount.isEmpty()) {
			return true;
		} else {
			try {
				return amount.chars().allMatch(character -> character >= '0' && character <= '9') && Integer.parseInt(amount) >= 0;
			} catch (NumberFormatException e) {
				return false;
			}
		}
	}

	public void editAmount(int offer, String amount) {
		if (pump != null && isValidAmount(amount)) {
			int parsedAmount = amount.isEmpty() ? 0 : Integer.parseInt(amount);
			// A packet goes out only when the amount actually changes; the local list is updated
			// first and the new amount is sent to the server.
			if (pump.fuelAmounts.get(offer) != parsedAmount) {
				IWrapperPlayer player = InterfaceManager.clientInterface.getClientPlayer();
				pump.fuelAmounts.set(offer, parsedAmount);
				InterfaceManager.packetInterface.sendToServer(new PacketTileEntityFuelPumpPayment(pump, player, offer, parsedAmount));
			}
		}
	}

	public IWrapperItemStack getOffer(int offer) {
		return pump != null ? pump.fuelItems.getStack(offer) : null;
	}

	public boolean canConfigure(IWrapperPlayer player) {
		return pump != null && pump.isValid && pump.canConfigure(player) && pump.position.isDistanceToCloserThan(player.getPosition(), 8);
	}

	public void setOffer(int index, IWrapperItemStack newOffer) {
		if (pump != null) {
			IWrapperItemStack oldOffer = pump.fuelItems.getStack(index);
			// The slot is replaced when the stack size differs, or when a non-empty new stack does
			// not fully match the old one; hasChanged marks the pump for update.
			if (oldOffer.getSize() != newOffer.getSize() || (!newOffer.isEmpty() && !oldOffer.isCompleteMatch(newOffer))) {
				pump.fuelItems.setStack(newOffer, index);
				pump.hasChanged = true;
			}
		}
	}

	public void markChanged() {
		if (pump != null) {
			pump.hasChanged = true;
		}
	}

	public void closed(IWrapperPlayer player) {
		// The close is broadcast only when the player was actually removed from the interacting
		// set, so a second close sends nothing.
		if (pump != null && pump.playersInteracting.remove(player)) {
			InterfaceManager.packetInterface.sendToAllClients(new PacketEntityInteractGUI(pump, player, false));
		}
	}
}
