/*
 * Exercises the fuel pump menus from both sides: the owner setting offers and typed amounts, a
 * customer paying, shift-click moves, amount checks and close notices. It reuses
 * InventoryMenuTest's started game and helpers and empties inventories before each test. Each test
 * spawns its own pump with an ownerUUID in its data and finds the client copy by uniqueUUID.
 * Screen tests click at pixel offsets from the screen's left and top edges. Most assertions read
 * both the server pump and its client copy to show that a change reached both.
 */
package torrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static torrirel.InventoryMenuTest.count;
import static torrirel.InventoryMenuTest.game;
import static torrirel.InventoryMenuTest.give;
import static torrirel.InventoryMenuTest.spawn;
import static torrirel.InventoryMenuTest.stack;
import static torrirel.StartedGame.interact;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import privevel.blocks.tileentities.instances.ATileEntityFuelPump;
import privevel.guis.components.AGUIBase;
import privevel.guis.instances.FuelPumpMenu;
import privevel.guis.instances.GUIFuelPump;
import privevel.packets.instances.PacketTileEntityFuelPumpPayment;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.ClickType;
import net.minecraft.nbt.NBTTagCompound;

public class FuelPumpTest {
	private static WrapperWorld serverWorld;
	private static WrapperWorld clientWorld;
	private static WrapperPlayer serverPlayer;

	@BeforeClass
	public static void startGame() throws Exception {
		InventoryMenuTest.startGame();
		serverWorld = WrapperWorld.getWrapperFor(game.serverWorld);
		clientWorld = WrapperWorld.getWrapperFor(game.clientWorld);
		serverPlayer = WrapperPlayer.getWrapperFor(game.serverPlayer);
	}

	@Before
	public void emptyInventories() {
		new InventoryMenuTest().emptyInventories();
	}

	/**
	 * Only ownerUUID is set, as the player's UUID string; the owner is the one player whose offers
	 * and amounts take effect.
	 */
	private static ATileEntityFuelPump pump(EntityPlayer owner) {
		NBTTagCompound data = new NBTTagCompound();
		data.func_74778_a("ownerUUID", owner.func_110124_au().toString());
		return spawn("fuelpump", data);
	}

	/**
	 * Works only once the spawn has reached the client, since the copy is looked up by uniqueUUID
	 * in the client world.
	 */
	private static ATileEntityFuelPump clientCopy(ATileEntityFuelPump pump) {
		return (ATileEntityFuelPump) clientWorld.getEntity(pump.uniqueUUID);
	}

	@Test
	public void ownerSetsOffersFromTheHeldStackAndTypesAmounts() {
		ATileEntityFuelPump pump = pump(game.serverPlayer);
		ATileEntityFuelPump clientPump = clientCopy(pump);
		give(9, stack("sign", 20));
		interact(pump);
		GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
		int left = ((BuilderInventoryContainerScreen) screen).getGuiLeft();
		int top = ((BuilderInventoryContainerScreen) screen).getGuiTop();
		// Opening through interact registers the player on the server pump and once on the client
		// copy.
		assertTrue(pump.playersInteracting.contains(serverPlayer) && clientPump.playersInteracting.size() == 1);

		//Player slot 9 shows at (8, 140): its signs go on the cursor, offer 0 copies them all and offer 1 one.
		screen.clickAt(left + 12, top + 144);
		screen.clickAt(left + FuelPumpMenu.offerX(0) + 4, top + FuelPumpMenu.offerY(0) + 4);
		screen.clickAt(left + FuelPumpMenu.offerX(1) + 4, top + FuelPumpMenu.offerY(1) + 4, 1);
		screen.clickAt(left + 12, top + 144);
		// All 20 signs are back in slot 9, so setting offers copies the held stack and takes
		// nothing from the player.
		assertEquals(20, count(game.serverPlayer, 9));

		//Offer 0's amount, from "0": typed digits count, other keys do not.
		screen.clickAt(left + FuelPumpMenu.amountX(0) + 4, top + FuelPumpMenu.offerY(0) + 4);
		screen.typeKey('2', 3);
		screen.typeKey('-', 12);
		screen.typeKey('5', 6);
		// The tick carries the edited amount to the client; from 0, the 2 and the 5 make 25 while
		// the minus is refused.
		game.tick();
		for (ATileEntityFuelPump side : new ATileEntityFuelPump[] { pump, clientPump }) {
			assertEquals(20, side.fuelItems.getStack(0).getSize());
			assertEquals(1, side.fuelItems.getStack(1).getSize());
			assertEquals(25, (int) side.fuelAmounts.get(0));
		}

		// Escape closes the screen, which must empty playersInteracting on both sides.
		screen.typeKey('\u001b', 1);
		assertTrue(pump.playersInteracting.isEmpty() && clientPump.playersInteracting.isEmpty());
	}

	@Test
	public void customerSeesTheOffersAndPaysOne() {
		//The owner has no client here: its menu and amount come to the server as its client would send them.
		EntityPlayerMP owner = new EntityPlayerMP(game.serverWorld);
		game.serverWorld.func_72838_d(owner);
		WrapperPlayer ownerWrapper = WrapperPlayer.getWrapperFor(owner);
		ATileEntityFuelPump pump = pump(owner);
		pump.interact(ownerWrapper);
		owner.field_71071_by.func_70437_b(stack("sign", 3));
		// Picking up slot 9 puts the three signs on the owner's cursor, the stack that offer 0
		// then copies; the payment packet carries offer 0 and amount 100.
		owner.field_71070_bA.func_184996_a(9, 0, ClickType.PICKUP, owner);
		new PacketTileEntityFuelPumpPayment(pump, ownerWrapper, 0, 100).handleFromClient(serverWorld, ownerWrapper);
		owner.func_71128_l();
		game.tick();
		ATileEntityFuelPump clientPump = clientCopy(pump);
		assertEquals(3, clientPump.fuelItems.getStack(0).getSize());
		assertEquals(100, (int) clientPump.fuelAmounts.get(0));

		give(9, stack("sign", 5));
		interact(pump);
		assertTrue(AGUIBase.activeInputGUI instanceof GUIFuelPump);
		assertTrue(pump.playersInteracting.contains(serverPlayer));
		GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
		screen.func_73863_a(0, 0, 0);

		//The pump GUI is 194 wide and 56 high with one row of offers: offer 0's button is at (8, 28).
		int left = (screen.field_146294_l - 194) / 2;
		int top = (screen.field_146295_m - 56) / 2;
		screen.clickAt(left + 12, top + 32);
		game.tick();
		// Offer 0 costs three signs, so five become two, and after the tick 100 is credited on
		// both sides.
		assertEquals(2, count(game.serverPlayer, 9));
		assertEquals(100, pump.fuelPurchased);
		assertEquals(100, clientPump.fuelPurchased);

		//Two signs do not pay three: nothing is taken or credited.
		screen.clickAt(left + 12, top + 32);
		game.tick();
		assertEquals(2, count(game.serverPlayer, 9));
		assertEquals(100, clientPump.fuelPurchased);

		screen.typeKey('\u001b', 1);
		assertNull(AGUIBase.activeInputGUI);
		assertTrue(pump.playersInteracting.isEmpty() && clientPump.playersInteracting.isEmpty());

		//Removed on the server, the pump is gone from the client too.
		pump.remove();
		assertFalse(clientPump.isValid);
		assertNull(clientWorld.getEntity(pump.uniqueUUID));
	}

	@Test
	public void shiftClickMovesBetweenThePlayersRowsWithAPump() {
		ATileEntityFuelPump pump = pump(game.serverPlayer);
		pump.inventory.setStack(new WrapperItemStack(stack("sign", 4)), 0);
		BuilderInventoryContainerMenu menu = new BuilderInventoryContainerMenu(game.serverPlayer.field_71071_by, pump.inventory, null, null, -1, pump.uniqueUUID);
		game.serverPlayer.field_71071_by.func_70299_a(9, stack("chair", 1));
		game.serverPlayer.field_71071_by.func_70299_a(1, stack("crate", 1));
		//9 inventory slots and 6 offers, then the main rows from 15 and the hotbar from 42: main goes to the hotbar,
		//the hotbar to main and the inventory to the last hotbar slot.
		menu.func_184996_a(15, 0, ClickType.QUICK_MOVE, game.serverPlayer);
		menu.func_184996_a(43, 0, ClickType.QUICK_MOVE, game.serverPlayer);
		menu.func_184996_a(0, 0, ClickType.QUICK_MOVE, game.serverPlayer);
		assertEquals(stack("chair", 1).func_77973_b(), game.serverPlayer.field_71071_by.func_70301_a(0).func_77973_b());
		assertEquals(stack("crate", 1).func_77973_b(), game.serverPlayer.field_71071_by.func_70301_a(9).func_77973_b());
		assertEquals(4, count(game.serverPlayer, 8));
		assertTrue(pump.inventory.getStack(0).isEmpty());
	}

	@Test
	public void amountsAreWholeNumbersSentOnlyWhenChangedAndOnlyFromTheOwner() {
		// Empty text and the int maximum are accepted; a sign, a letter, a leading space or one
		// past the maximum are refused.
		for (String amount : new String[] { "", "0", "2147483647" }) {
			assertTrue(amount, FuelPumpMenu.isValidAmount(amount));
		}
		for (String amount : new String[] { "-1", "1a", " 1", "2147483648" }) {
			assertFalse(amount, FuelPumpMenu.isValidAmount(amount));
		}

		ATileEntityFuelPump pump = pump(game.serverPlayer);
		// A client-side menu sends an amount only when its text differs from the client copy's: 5
		// matches, so the server keeps 7, while empty text differs and reaches the server as 0.
		FuelPumpMenu clientMenu = new FuelPumpMenu(clientWorld, pump.uniqueUUID);
		pump.fuelAmounts.set(0, 7);
		clientCopy(pump).fuelAmounts.set(0, 5);
		clientMenu.editAmount(0, "5");
		assertEquals(7, (int) pump.fuelAmounts.get(0));
		clientMenu.editAmount(0, "");
		assertEquals(0, (int) pump.fuelAmounts.get(0));

		EntityPlayerMP other = new EntityPlayerMP(game.serverWorld);
		game.serverWorld.func_72838_d(other);
		// A payment packet from a player who is not the owner leaves the server amount at 0.
		new PacketTileEntityFuelPumpPayment(pump, WrapperPlayer.getWrapperFor(other), 0, 9).handleFromClient(serverWorld, WrapperPlayer.getWrapperFor(other));
		assertEquals(0, (int) pump.fuelAmounts.get(0));
	}

	@Test
	public void closingIsToldToTheClientsOnce() {
		ATileEntityFuelPump pump = pump(game.serverPlayer);
		ATileEntityFuelPump clientPump = clientCopy(pump);
		FuelPumpMenu serverMenu = new FuelPumpMenu(serverWorld, pump.uniqueUUID);
		pump.playersInteracting.add(serverPlayer);
		clientPump.playersInteracting.add(WrapperPlayer.getWrapperFor(game.clientPlayer));
		// The first close removes the player from the server list and clears the client copy; the
		// second finds no player to remove, so the client entry added by hand stays.
		serverMenu.closed(serverPlayer);
		assertTrue(clientPump.playersInteracting.isEmpty());
		clientPump.playersInteracting.add(WrapperPlayer.getWrapperFor(game.clientPlayer));
		serverMenu.closed(serverPlayer);
		assertEquals(1, clientPump.playersInteracting.size());
	}
}
