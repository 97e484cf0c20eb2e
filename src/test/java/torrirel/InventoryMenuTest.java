/*
 * Tests a menu that shows a container's slots 54 at a time, in six rows of nine, with the player's
 * slots after them and a row offset that scrolls through longer containers. The first two tests
 * open real menus in the running game, a crate placed in the server world and a backpack held in
 * hand, and drive them through the client with click, which after every click checks that the
 * client's slots and cursor match the server's. The last two build a server-side menu straight
 * around a fresh container of a chosen size. Every test starts from emptied inventories on both
 * sides.
 */
package torrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import example.ExampleLauncher;
import privevel.blocks.tileentities.instances.TileEntityDecor;
import privevel.entities.instances.EntityInventoryContainer;
import privevel.items.instances.ItemDecor;
import privevel.packloading.PackParser;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class InventoryMenuTest {
	static ExampleLauncher game;
	static Minecraft client;

	@BeforeClass
	public static void startGame() throws Exception {
		game = StartedGame.start();
		client = Minecraft.func_71410_x();
	}

	/** Each test starts with empty hands and inventories and no menu open. */
	@Before
	public void emptyInventories() {
		// Both players are reset because the client keeps its own copy of the inventory and open
		// menu, and a leftover menu or cursor stack would break the next test's comparisons.
		for (EntityPlayer player : new EntityPlayer[] { game.serverPlayer, game.clientPlayer }) {
			player.field_71071_by.func_174888_l();
			player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
			player.field_71070_bA = null;
		}
		client.func_147108_a(null);
	}

	static ItemStack stack(String item, int count) {
		ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("mts:sample." + item)));
		stack.func_190920_e(count);
		return stack;
	}

	/** Puts the stack in the player's inventory on both sides, as the game keeps them in step. */
	static void give(int slot, ItemStack stack) {
		game.serverPlayer.field_71071_by.func_70299_a(slot, stack);
		// A copy, so the two sides never share one stack object, which would hide any failure to
		// sync.
		game.clientPlayer.field_71071_by.func_70299_a(slot, stack.func_77946_l());
	}

	static int count(EntityPlayer player, int slot) {
		return player.field_71071_by.func_70301_a(slot).func_190916_E();
	}

	static <T extends TileEntityDecor> T spawn(String decor, NBTTagCompound data) {
		@SuppressWarnings("unchecked")
		T entity = (T) ((ItemDecor) PackParser.getItem("sample", decor)).createEntity(WrapperWorld.getWrapperFor(game.serverWorld), new WrapperNBT(data));
		entity.world.spawnEntity(entity);
		return entity;
	}

	/** A click on the client's menu, after which the client shows the server's slots and cursor. */
	static void click(int slot, int button, ClickType type) {
		// The click goes to the window id of the client's open menu, so a menu must already be
		// open.
		client.field_71442_b.func_187098_a(game.clientPlayer.field_71070_bA.field_75152_c, slot, button, type, game.clientPlayer);
		assertEquals(view(game.serverPlayer), view(game.clientPlayer));
	}

	static List<String> view(EntityPlayer player) {
		// Container slots come first and the cursor stack last, each as "count item", so a
		// mismatch in the assertion shows which slot differs.
		List<ItemStack> stacks = new ArrayList<ItemStack>(player.field_71070_bA.func_75138_a());
		stacks.add(player.field_71071_by.func_70445_o());
		return stacks.stream().map(stack -> stack.func_190916_E() + " " + stack.func_77973_b()).collect(Collectors.toList());
	}

	static BuilderInventoryContainerMenu serverMenu() {
		return (BuilderInventoryContainerMenu) game.serverPlayer.field_71070_bA;
	}

	/**
	 * Reads a visible slot, so the result depends on the menu's current row offset.
	 */
	static int inMenu(BuilderInventoryContainerMenu menu, int slot) {
		return menu.field_75151_b.get(slot).func_75211_c().func_190916_E();
	}

	@Test
	public void decorInventoryScrollsAndRefusesInventoryItems() {
		TileEntityDecor crate = spawn("crate", new NBTTagCompound());
		give(9, stack("sign", 10));
		give(10, stack("backpack", 1));
		StartedGame.interact(crate);
		BuilderInventoryContainerScreen screen = (BuilderInventoryContainerScreen) client.field_71462_r;
		BuilderInventoryContainerMenu clientMenu = (BuilderInventoryContainerMenu) game.clientPlayer.field_71070_bA;
		assertEquals(54, clientMenu.getVisibleSlots());

		//The player's rows follow the 54 visible slots: a shift-click moves the signs to the crate's first slot.
		click(54, 0, ClickType.QUICK_MOVE);
		assertEquals(10, crate.inventory.getStack(0).getSize());
		assertEquals(10, inMenu(clientMenu, 0));
		assertEquals(0, count(game.serverPlayer, 9));

		//The lower button scrolls one row on both sides: the first visible slot is now the crate's tenth.
		screen.clickAt(screen.getGuiLeft() + 180, screen.getGuiTop() + 105);
		assertEquals(1, serverMenu().getRowOffset());
		assertEquals(1, clientMenu.getRowOffset());
		// Visible slot 0 is now crate slot 9; the signs in crate slot 0 have scrolled out of view.
		assertEquals(0, inMenu(clientMenu, 0));

		//The backpack has an inventory of its own: neither a click nor a shift-click puts it in the crate.
		click(55, 0, ClickType.PICKUP);
		assertEquals(1, game.serverPlayer.field_71071_by.func_70445_o().func_190916_E());
		// With one row scrolled, visible slot 1 is crate slot 10, the slot checked below.
		click(1, 0, ClickType.PICKUP);
		assertTrue(crate.inventory.getStack(10).isEmpty());
		click(55, 0, ClickType.PICKUP);
		click(55, 0, ClickType.QUICK_MOVE);
		assertEquals(1, count(game.serverPlayer, 10));

		// Key code 1 closes the screen, and the server's menu must close with it.
		screen.typeKey('\u001b', 1);
		assertNull(client.field_71462_r);
		assertNull(game.serverPlayer.field_71070_bA);
	}

	@Test
	public void heldInventoryLocksItsSlotAndIsSavedIntoItsItem() {
		give(0, stack("backpack", 1));
		give(9, stack("sign", 5));
		client.field_71442_b.func_187101_a(game.clientPlayer, game.clientWorld, EnumHand.MAIN_HAND);
		assertEquals(18, serverMenu().getVisibleSlots());

		//Hotbar slot 0, container slot 45, holds the backpack: no swap, click or shift-click moves it.
		click(0, 0, ClickType.SWAP);
		click(45, 0, ClickType.PICKUP);
		click(45, 0, ClickType.QUICK_MOVE);
		assertEquals(1, count(game.serverPlayer, 0));
		assertTrue(game.serverPlayer.field_71071_by.func_70445_o().func_190926_b());
		// The backpack's 18 slots come first, so the player's slot 9 is container slot 18 and the
		// hotbar starts at 18 + 27 = 45.
		click(18, 0, ClickType.QUICK_MOVE);
		assertEquals(5, inMenu(serverMenu(), 0));

		//Closing saves the contents into the backpack's data, from which the menu opens again.
		client.field_71462_r.typeKey('\u001b', 1);
		NBTTagCompound saved = game.serverPlayer.field_71071_by.func_70301_a(0).func_77978_p().func_74775_l("inventory");
		assertEquals(5, new EntityInventoryContainer(WrapperWorld.getWrapperFor(game.serverWorld), new WrapperNBT(saved), 18).getStack(0).getSize());
		// The client's stack is replaced by the server's, which holds the saved contents, before
		// the menu is opened again from it.
		game.clientPlayer.field_71071_by.func_70299_a(0, game.serverPlayer.field_71071_by.func_70301_a(0).func_77946_l());
		client.field_71442_b.func_187101_a(game.clientPlayer, game.clientWorld, EnumHand.MAIN_HAND);
		assertEquals(5, inMenu((BuilderInventoryContainerMenu) game.clientPlayer.field_71070_bA, 0));
	}

	static BuilderInventoryContainerMenu menu(int size) {
		return new BuilderInventoryContainerMenu(game.serverPlayer.field_71071_by, new EntityInventoryContainer(WrapperWorld.getWrapperFor(game.serverWorld), new WrapperNBT(new NBTTagCompound()), size), null, null, -1, null);
	}

	@Test
	public void rowOffsetStaysWithinTheRowsPastTheWindow() {
		// The maximum offset is the container's rows past the six shown: 63 slots are 7 rows, so
		// 1; 100 slots are 12 rows, so 6.
		assertEquals(0, menu(54).getMaxRowOffset());
		assertEquals(1, menu(63).getMaxRowOffset());
		BuilderInventoryContainerMenu menu = menu(100);
		assertEquals(6, menu.getMaxRowOffset());
		// This call takes the row as its id: 7 and -1 lie outside 0 to 6, so it returns false and
		// the offset stays 0.
		assertFalse(menu.func_75140_a(game.serverPlayer, 7));
		assertFalse(menu.func_75140_a(game.serverPlayer, -1));
		assertEquals(0, menu.getRowOffset());
		assertTrue(menu.func_75140_a(game.serverPlayer, 6));
		assertEquals(6, menu.getRowOffset());
		// Unlike the call above, setRowOffset clamps into 0 to 6 instead of refusing.
		menu.setRowOffset(-2);
		assertEquals(0, menu.getRowOffset());
		menu.setRowOffset(9);
		assertEquals(6, menu.getRowOffset());
	}

	@Test
	public void unmappedSlotsOnTheLastPageTakeNothing() {
		BuilderInventoryContainerMenu menu = menu(100);
		menu.setRowOffset(6);
		//Visible slots 0 to 45 show slots 54 to 99; 46 to 53 are past the end.
		for (int i = 0; i < 46; ++i) {
			menu.field_75151_b.get(i).func_75215_d(stack("sign", 64));
		}
		// Visible slot 46 would be container slot 100, past the end, so the slot reports false for
		// the check made here.
		assertFalse(menu.field_75151_b.get(46).func_111238_b());
		game.serverPlayer.field_71071_by.func_70299_a(9, stack("sign", 10));
		game.serverPlayer.field_71071_by.func_70437_b(stack("sign", 3));
		// With slots 0 to 45 full and the rest unmapped, the signs in player slot 9 have nowhere
		// to go.
		menu.func_184996_a(54, 0, ClickType.QUICK_MOVE, game.serverPlayer);
		// Clicking an unmapped slot with 3 signs on the cursor must neither place them nor change
		// the slot.
		menu.func_184996_a(50, 0, ClickType.PICKUP, game.serverPlayer);
		assertEquals(10, count(game.serverPlayer, 9));
		assertEquals(3, game.serverPlayer.field_71071_by.func_70445_o().func_190916_E());
		assertTrue(menu.field_75151_b.get(50).func_75211_c().func_190926_b());
	}
}
