/*
 * Tests that a repaint request sent from the client's copy of a van (or of one of its parts)
 * changes the server's van and its client copy only when the rules allow it, and that the server
 * charges pigment from the player's inventory. Each test gets a freshly spawned white van, found
 * on the client world by its UUID, and a survival player holding the paint gun in slot 0.
 * stockPigment and pigmentLeft put pigment counts into the slots after it and read them back in
 * the same order. assertRefused checks that a request changed nothing on either world and took no
 * pigment.
 */
package torrirel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static torrirel.InventoryMenuTest.stack;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import example.ExampleLauncher;
import privevel.entities.instances.APart;
import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.items.instances.ItemVehicle;
import privevel.jsondefs.JSONPaintGroup;
import privevel.jsondefs.JSONPart;
import privevel.jsondefs.JSONSubDefinition;
import privevel.mcinterface.IWrapperNBT;
import privevel.mcinterface.InterfaceManager;
import privevel.packets.instances.PacketEntityColorChange;
import privevel.packets.instances.PacketEntityColorChange.PaintChange;
import privevel.packloading.PackMaterialComponent;
import privevel.packloading.PackParser;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.nbt.NBTTagCompound;

/**
 * The client sends its repaint of the sample van, or of the bench its slot places; the server player pays with
 * the pigment in the inventory slots after the paint gun's, slot 0.
 */
public class RepaintTest {
	/**
	 * StartedGame.start is synchronized and returns the same launcher once made, so every test
	 * class in the JVM shares this game and its two worlds.
	 */
	private static ExampleLauncher game;
	private static WrapperWorld serverWorld;
	private static WrapperWorld clientWorld;
	/**
	 * Replaced before every test, so a repaint accepted in one test never shows up in the next
	 * test's van.
	 */
	private EntityVehicleF_Physics serverVan;
	private EntityVehicleF_Physics clientVan;
	private InventoryPlayer inventory;

	@BeforeClass
	public static void startGame() throws Exception {
		game = StartedGame.start();
		serverWorld = WrapperWorld.getWrapperFor(game.serverWorld);
		clientWorld = WrapperWorld.getWrapperFor(game.clientWorld);
	}

	@Before
	public void spawnVanAndHoldPaintGun() {
		// Empty data gives the van its default state, built from the "_white" item.
		serverVan = ((ItemVehicle) PackParser.getItem("sample", "van", "_white")).createEntity(serverWorld, new WrapperNBT(new NBTTagCompound()));
		serverWorld.spawnEntity(serverVan);
		clientVan = (EntityVehicleF_Physics) clientWorld.getEntity(serverVan.uniqueUUID);
		// Reset here because creativePlayerPaysNothing turns creative on and never turns it off.
		game.serverPlayer.creative = false;
		inventory = game.serverPlayer.field_71071_by;
		inventory.func_174888_l();
		inventory.func_70299_a(0, stack("paintgun", 1));
		inventory.field_70461_c = 0;
	}

	/**
	 * Slot index + 1 keeps slot 0 for the paint gun, so stockPigment(2, 2) fills slots 1 and 2
	 * with two pigment each.
	 */
	private void stockPigment(int... counts) {
		for (int index = 0; index < counts.length; ++index) {
			inventory.func_70299_a(index + 1, stack("pigment", counts[index]));
		}
	}

	/**
	 * Reads slots 1 to slots in stockPigment's order, so its array can be compared with the counts
	 * that were stocked.
	 */
	private int[] pigmentLeft(int slots) {
		int[] counts = new int[slots];
		for (int index = 0; index < slots; ++index) {
			counts[index] = inventory.func_70301_a(index + 1).func_190916_E();
		}
		return counts;
	}

	private JSONPaintGroup stripe() {
		return serverVan.definition.getPaintGroup("stripe");
	}

	/**
	 * All changes travel in one packet from the client's van, so the server accepts or refuses
	 * them as a whole.
	 */
	private void send(PaintChange... changes) {
		InterfaceManager.packetInterface.sendToServer(new PacketEntityColorChange(clientVan, Arrays.asList(changes)));
	}

	/**
	 * The snapshot is taken before sending, so any charge shows up as a difference. The checks
	 * assume the van is still white with no stripe paint, so call this only before any change has
	 * been accepted in the test.
	 */
	private void assertRefused(PaintChange... changes) {
		int[] pigment = pigmentLeft(3);
		send(changes);
		for (EntityVehicleF_Physics van : Arrays.asList(serverVan, clientVan)) {
			assertEquals("_white", van.subDefinition.subName);
			assertNull(van.getPaintOption(stripe()));
			assertFalse(van.repaintedVar.isActive);
		}
		assertArrayEquals(pigment, pigmentLeft(3));
	}

	/**
	 * A bare sub-definition with only a name, which is all the trim's variant list needs.
	 */
	private static JSONSubDefinition variant(String subName) {
		JSONSubDefinition variant = new JSONSubDefinition();
		variant.subName = subName;
		return variant;
	}

	@Test
	public void survivalPlayerRepaintsBaseAndGroupPayingOnceAndBothWorldsShowIt() {
		JSONPart trimDefinition = new JSONPart();
		trimDefinition.definitions = Arrays.asList(variant("_white"), variant("_blue"));
		APart trim = new APart(serverWorld, new WrapperNBT(new NBTTagCompound()), trimDefinition) {
		};
		//Its data names no variant, so it takes the first.
		assertEquals("_white", trim.subDefinition.subName);
		// Attached by hand on the server only, so only the server's trim is checked.
		trim.vehicleOn = serverVan;
		serverVan.parts.add(trim);
		stockPigment(2, 2);

		// An empty group name targets the van's base variant.
		send(new PaintChange("", "_blue", 0), new PaintChange("stripe", "_red", 0));
		for (EntityVehicleF_Physics van : Arrays.asList(serverVan, clientVan)) {
			assertEquals("_blue", van.subDefinition.subName);
			assertEquals("_red", van.getPaintOption(stripe()).subName);
			assertTrue(van.repaintedVar.isActive);
		}
		// Four pigment stocked and one left: the two changes cost three, and slot 1 was emptied
		// before slot 2 was touched. The trim below follows the base colour at no extra cost.
		assertArrayEquals(new int[] { 0, 1 }, pigmentLeft(2));
		assertEquals("_blue", trim.subDefinition.subName);

		//The paint is saved with the van, and its item for that variant makes it again, as the client's copy is made.
		IWrapperNBT data = serverVan.save(new WrapperNBT(new NBTTagCompound()));
		// The item is looked up by the saved subName, here "_blue", the same way the client's copy
		// is made.
		EntityVehicleF_Physics copy = ((ItemVehicle) PackParser.getItem("sample", "van", data.getString("subName"))).createEntity(clientWorld, data);
		assertSame(serverVan.subDefinition, copy.subDefinition);
		assertSame(serverVan.getPaintOption(stripe()), copy.getPaintOption(stripe()));

		//Back to the group's default look, which is free.
		send(new PaintChange("stripe", "", 0));
		assertNull(serverVan.getPaintOption(stripe()));
		assertNull(clientVan.getPaintOption(stripe()));
		assertArrayEquals(new int[] { 0, 1 }, pigmentLeft(2));
	}

	@Test
	public void vanWhoseBenchHasOnlyNamedVariantsSpawnsSavesAndLoadsWithTheVariantItsSlotNames() {
		IWrapperNBT data = serverVan.save(new WrapperNBT(new NBTTagCompound()));
		EntityVehicleF_Physics copy = ((ItemVehicle) PackParser.getItem("sample", "van", "_white")).createEntity(clientWorld, data);
		for (EntityVehicleF_Physics van : Arrays.asList(serverVan, clientVan, copy)) {
			assertEquals("_blue", van.parts.get(0).subDefinition.subName);
		}
	}

	@Test
	public void partsOwnVariantIsRepaintedAndChargedAndSavedWithItsVehicle() {
		stockPigment(2);
		// The packet is built from the part, so only the part's own variant changes. Two pigment
		// stocked and one left means the part cost one, while the van keeps "_white".
		InterfaceManager.packetInterface.sendToServer(new PacketEntityColorChange(clientVan.parts.get(0), Arrays.asList(new PaintChange("", "_red", 0))));
		for (EntityVehicleF_Physics van : Arrays.asList(serverVan, clientVan)) {
			assertEquals("_red", van.parts.get(0).subDefinition.subName);
			assertTrue(van.parts.get(0).repaintedVar.isActive);
			assertEquals("_white", van.subDefinition.subName);
		}
		assertArrayEquals(new int[] { 1 }, pigmentLeft(1));

		IWrapperNBT data = serverVan.save(new WrapperNBT(new NBTTagCompound()));
		// Loaded with the white van's item, the saved part still comes back red.
		assertEquals("_red", ((ItemVehicle) PackParser.getItem("sample", "van", "_white")).createEntity(clientWorld, data).parts.get(0).subDefinition.subName);
	}

	@Test
	public void nothingChangesWithoutMaterialsPaintGunOrLeaveToRepaint() {
		PaintChange blue = new PaintChange("", "_blue", 0);
		assertRefused(blue);
		// With pigment stocked, each of the next refusals has to come from the condition set just
		// before it.
		stockPigment(5);
		inventory.field_70461_c = 1;
		assertRefused(blue);
		inventory.field_70461_c = 0;
		serverVan.lockedVar.setActive(true, false);
		assertRefused(blue);
		serverVan.lockedVar.setActive(false, false);
		serverVan.definition.general.disableRepaint = true;
		// The definition is shared by every van of this item, so the flag is put back even if the
		// assertion fails.
		try {
			assertRefused(blue);
		} finally {
			serverVan.definition.general.disableRepaint = false;
		}
		// With every condition cleared, the same request now goes through.
		send(blue);
		assertEquals("_blue", clientVan.subDefinition.subName);
	}

	@Test
	public void changesNamingAGroupTwiceAnUnknownPaintOrABadRecipeAreRefusedWhole() {
		// Twenty pigment, so cost is never the reason for these refusals. A valid base change is
		// refused along with the unknown "rim" group, and recipe index 2 for blue and 1 for red
		// are refused as well.
		stockPigment(20);
		assertRefused(new PaintChange("stripe", "_red", 0), new PaintChange("stripe", "_gold", 0));
		assertRefused(new PaintChange("", "_blue", 0), new PaintChange("rim", "_red", 0));
		assertRefused(new PaintChange("stripe", "_green", 0));
		assertRefused(new PaintChange("", "_green", 0));
		assertRefused(new PaintChange("", "_blue", 2));
		assertRefused(new PaintChange("stripe", "_red", 1));

		//The variant's second recipe: 1 and 3 pigment.
		send(new PaintChange("", "_blue", 1));
		assertEquals("_blue", serverVan.subDefinition.subName);
		// 20 − (1 + 3) = 16.
		assertArrayEquals(new int[] { 16 }, pigmentLeft(1));
	}

	@Test
	public void creativePlayerPaysNothing() {
		game.serverPlayer.creative = true;
		// No pigment is stocked, and recipe 1 of gold cannot be planned even from six pigment, yet
		// a creative player gets it.
		send(new PaintChange("stripe", "_gold", 1));
		assertEquals("_gold", clientVan.getPaintOption(stripe()).subName);
	}

	@Test
	public void paymentPlanSpreadsOverSlotsWithoutCountingAStackTwice() {
		stockPigment(1, 3, 2);
		WrapperInventory playerInventory = new WrapperInventory(inventory);
		List<PackMaterialComponent> blue = PackMaterialComponent.parseFromJSON(PackParser.getItem("sample", "van", "_blue"), 1, false, true, false, false);
		// Only the first four entries are compared: slot 0 and the three pigment slots. Blue's
		// recipe takes 1 from slot 1 and 3 from slot 2.
		assertArrayEquals(new int[] { 0, 1, 3, 0 }, Arrays.copyOf(PackMaterialComponent.planPaintPayment(playerInventory, blue), 4));
		JSONPaintGroup.PaintDefinition gold = stripe().getDefinition("_gold");
		// Gold's recipe 0 costs five: 1 + 3 from the first two pigment slots and 1 from the third.
		assertArrayEquals(new int[] { 0, 1, 3, 1 }, Arrays.copyOf(PackMaterialComponent.planPaintPayment(playerInventory, PackMaterialComponent.parsePaintMaterials(serverVan.definition, stripe(), gold, 0)), 4));
		assertNull(PackMaterialComponent.planPaintPayment(playerInventory, PackMaterialComponent.parsePaintMaterials(serverVan.definition, stripe(), gold, 1)));
		// Planning takes nothing; the stocked 1, 3, 2 are still there.
		assertArrayEquals(new int[] { 1, 3, 2 }, pigmentLeft(3));
	}
}
