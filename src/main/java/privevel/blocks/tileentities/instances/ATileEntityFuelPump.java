package privevel.blocks.tileentities.instances;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import privevel.entities.instances.EntityInventoryContainer;
import privevel.guis.instances.GUIFuelPump;
import privevel.jsondefs.JSONDecor;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperEntity;
import privevel.mcinterface.IWrapperNBT;
import privevel.mcinterface.IWrapperPlayer;
import privevel.mcinterface.InterfaceManager;
import privevel.packets.instances.PacketEntityInteractGUI;
import privevel.packets.instances.PacketTileEntityFuelPumpOffers;

/**
 * A pump that sells fuel. Its owner offers six stacks of items, each for an amount of fuel; a customer who
 * pays an offer's items is credited its amount.
 */
public abstract class ATileEntityFuelPump extends TileEntityDecor {
	public static final int OFFERS = 6;
	/** The player who may set the offers, or null when no one may. */
	public final UUID ownerUUID;
	/** The items of each offer, an empty stack for no offer. */
	public EntityInventoryContainer fuelItems;
	/** The fuel each offer buys, in the pump's unit. */
	public final List<Integer> fuelAmounts = new ArrayList<Integer>();
	/** The fuel customers paid for. */
	public int fuelPurchased;
	/** The players who have the pump's menu or GUI open. */
	public final Set<IWrapperPlayer> playersInteracting = new HashSet<IWrapperPlayer>();
	/** Set when the offers or the inventory change; the server then sends the offers to the clients. */
	public boolean hasChanged;

	public ATileEntityFuelPump(AWrapperWorld world, IWrapperNBT data, JSONDecor definition) {
		super(world, data, definition);
		String owner = data.getString("ownerUUID");
		this.ownerUUID = owner.isEmpty() ? null : UUID.fromString(owner);
		loadOffers(data);
	}

	/**
	 * Takes the offers, their amounts and the fuel paid for from the data.
	 */
	public void loadOffers(IWrapperNBT data) {
		fuelItems = new EntityInventoryContainer(world, data.getData("fuelItems"), OFFERS);
		fuelAmounts.clear();
		for (int i = 0; i < OFFERS; ++i) {
			fuelAmounts.add(data.getInteger("fuelAmount" + i));
		}
		fuelPurchased = data.getInteger("fuelPurchased");
	}

	public IWrapperNBT saveOffers(IWrapperNBT data) {
		data.setData("fuelItems", fuelItems.save(InterfaceManager.coreInterface.getNewNBTWrapper()));
		for (int i = 0; i < OFFERS; ++i) {
			data.setInteger("fuelAmount" + i, fuelAmounts.get(i));
		}
		data.setInteger("fuelPurchased", fuelPurchased);
		return data;
	}

	/**
	 * Returns true if the player owns the pump, and so may set its offers.
	 */
	public boolean canConfigure(IWrapperPlayer player) {
		return player.getID().equals(ownerUUID);
	}

	/**
	 * Returns the unit fuel amounts are given in.
	 */
	public abstract String getAmountUnit();

	/**
	 * Returns the texture of the customers' GUI, as "domain:path".
	 */
	public abstract String getPumpGUITexture();

	@Override
	public void update() {
		super.update();
		if (hasChanged) {
			hasChanged = false;
			if (!world.isClient()) {
				InterfaceManager.packetInterface.sendToAllClients(new PacketTileEntityFuelPumpOffers(this));
			}
		}
	}

	/**
	 * The owner gets the pump's menu from the server; anyone else gets the customers' GUI on their client.
	 */
	@Override
	public boolean interact(IWrapperPlayer player) {
		if (canConfigure(player)) {
			if (!world.isClient()) {
				playersInteracting.add(player);
				InterfaceManager.packetInterface.sendToAllClients(new PacketEntityInteractGUI(this, player, true));
				player.openInventoryMenu(this);
			}
		} else if (world.isClient()) {
			//The owner's name is known while the owner is in the world.
			IWrapperEntity owner = world.getGameEntity(ownerUUID);
			InterfaceManager.clientInterface.showGUI(new GUIFuelPump(this, owner instanceof IWrapperPlayer ? ((IWrapperPlayer) owner).getName() : ""));
			InterfaceManager.packetInterface.sendToServer(new PacketEntityInteractGUI(this, player, true));
		}
		return true;
	}

	@Override
	public IWrapperNBT save(IWrapperNBT data) {
		super.save(data);
		data.setString("ownerUUID", ownerUUID != null ? ownerUUID.toString() : "");
		return saveOffers(data);
	}
}
