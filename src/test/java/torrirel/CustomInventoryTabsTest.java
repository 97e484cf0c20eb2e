/*
 * Drives the custom inventory tabs a pack can add inside its creative tab: clicks on a real
 * creative screen, which tabs an item's groups place it in, and how tab icons resolve. Screen
 * clicks go to pixel offsets from the GUI's left and top edges. The customInventoryTabs flag is
 * switched off only inside a try whose finally turns it back on, since every test shares the one
 * started game. The other tests call CustomInventoryTabSystem directly with hand-built JSON
 * definitions, checked against the other pack's tabs.
 */
package torrirel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import privevel.items.components.AItemPack;
import privevel.items.components.AItemSubTyped;
import privevel.items.instances.ItemItem;
import privevel.jsondefs.JSONItem;
import privevel.jsondefs.JSONPack.JSONCustomInventoryTab;
import privevel.jsondefs.JSONSubDefinition;
import privevel.systems.ConfigSystem;
import privevel.systems.CustomInventoryTabSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainerCreative;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.ItemStack;

public class CustomInventoryTabsTest {
	/**
	 * The index meaning that no custom tab is picked; shownIn starts its scan there.
	 */
	private static final int DEFAULT = CustomInventoryTabSystem.DEFAULT_TAB;

	@BeforeClass
	public static void startGame() throws Exception {
		StartedGame.start();
	}

	/**
	 * Unlike listing in BuilderCreativeTabTest, the names compared here carry no mod prefix, and
	 * they keep the screen's display order.
	 */
	private static List<String> listed(GuiContainerCreative screen) {
		List<String> names = new ArrayList<String>();
		for (ItemStack stack : screen.itemList) {
			names.add(stack.func_77973_b().getRegistryName().func_110623_a());
		}
		return names;
	}

	/**
	 * Custom tab buttons form a column 13 pixels left of the GUI, 24 pixels apart, the first 11
	 * below its top: index 1 clicks at top + 35.
	 */
	private static void clickCustomTab(GuiContainerCreative screen, int index) {
		screen.clickAt(screen.getGuiLeft() - 13, screen.getGuiTop() + 11 + index * 24);
	}

	@Test
	public void creativeScreenShowsThePacksCustomTabsWhileItsTabIsOpen() {
		GuiContainerCreative screen = new GuiContainerCreative();
		Minecraft.func_71410_x().func_147108_a(screen);
		int sampleTab = Arrays.asList(CreativeTabs.field_78032_a).indexOf(BuilderCreativeTab.createdTabs.get("sample"));
		// Main tabs run 28 pixels apart along the top edge, so this clicks the middle of the
		// sample tab 14 pixels above the GUI; tab index 3 would click at left + 98.
		screen.clickAt(screen.getGuiLeft() + 28 * sampleTab + 14, screen.getGuiTop() - 14);
		assertEquals(Arrays.asList("sample.chair", "sample.pigment", "sample.scanner", "sample.sign", "sample.bench_red", "sample.bench_blue", "sample.engine", "sample.engine_diesel", "sample.gun", "sample.seat", "sample.flatbed", "sample.van_white", "sample.van_blue"), listed(screen));
		clickCustomTab(screen, 0);
		assertEquals(Arrays.asList("sample.paintgun", "sample.scanner"), listed(screen));
		clickCustomTab(screen, 1);
		assertEquals(Arrays.asList("sample.crate", "sample.fuelpump", "sample.toolbox", "sample.backpack"), listed(screen));
		//Picking the picked tab again picks none.
		clickCustomTab(screen, 1);
		assertEquals(Arrays.asList("sample.chair", "sample.pigment", "sample.scanner", "sample.sign", "sample.bench_red", "sample.bench_blue", "sample.engine", "sample.engine_diesel", "sample.gun", "sample.seat", "sample.flatbed", "sample.van_white", "sample.van_blue"), listed(screen));

		// With the flag off, a click on a custom tab must leave the selection at DEFAULT, and
		// reopening the screen lists every sample item, including those only the custom tabs
		// showed before.
		ConfigSystem.client.renderingSettings.customInventoryTabs.value = false;
		try {
			clickCustomTab(screen, 0);
			assertEquals(DEFAULT, BuilderCreativeTab.createdTabs.get("sample").selectedCustomTab);
			Minecraft.func_71410_x().func_147108_a(screen);
			assertEquals(Arrays.asList("sample.chair", "sample.crate", "sample.fuelpump", "sample.paintgun", "sample.pigment", "sample.scanner", "sample.sign", "sample.toolbox", "sample.backpack", "sample.bench_red", "sample.bench_blue", "sample.engine", "sample.engine_diesel", "sample.gun", "sample.seat", "sample.flatbed", "sample.van_white", "sample.van_blue"), listed(screen));
		} finally {
			ConfigSystem.client.renderingSettings.customInventoryTabs.value = true;
		}
	}

	/**
	 * Only the general customTabGroups is set, which the tests give as a single name, a list of
	 * names or null.
	 */
	private static JSONItem definition(Object generalGroups) {
		JSONItem definition = new JSONItem();
		definition.general.customTabGroups = generalGroups;
		return definition;
	}

	private static AItemPack<?> item(Object generalGroups) {
		return new ItemItem(definition(generalGroups));
	}

	private static AItemPack<?> subTypedItem(Object generalGroups, Object subGroups) {
		JSONSubDefinition subDefinition = new JSONSubDefinition();
		subDefinition.customTabGroups = subGroups;
		// The empty anonymous subclass builds a sub-typed item carrying both the general groups
		// and the variant's own groups.
		return new AItemSubTyped<JSONItem>(definition(generalGroups), subDefinition) {
		};
	}

	/** The tabs each item shows in, DEFAULT or an index, among the other pack's tabs: Crates, Crates, Barrels. */
	private static List<Integer> shownIn(AItemPack<?> item) {
		List<Integer> tabs = new ArrayList<Integer>();
		// Scans DEFAULT, then 0, 1 and 2, so results come out in that order with DEFAULT first;
		// the other pack has three tabs.
		for (int tab = DEFAULT; tab < 3; ++tab) {
			if (CustomInventoryTabSystem.isItemVisible(item, "other", tab)) {
				tabs.add(tab);
			}
		}
		return tabs;
	}

	@Test
	public void itemGroupsPickTheTabsAnItemShowsIn() {
		//Null and blank rows are dropped, so Barrels is the third tab.
		assertEquals(3, CustomInventoryTabSystem.getTabs("other").size());
		assertEquals(Arrays.asList(2), shownIn(item("Barrels")));
		// The name default stands for DEFAULT, so this item shows both with no custom tab picked
		// and in Barrels.
		assertEquals(Arrays.asList(DEFAULT, 2), shownIn(item(Arrays.asList("Barrels", "default"))));
		//A name two tabs share is no tab, nor is a name no tab has.
		assertEquals(Arrays.asList(DEFAULT), shownIn(item(Arrays.asList("Crates", "Boxes"))));
		assertEquals(Arrays.asList(DEFAULT), shownIn(item(null)));
		//A variant's groups replace the general ones; without any, the general ones apply.
		assertEquals(Arrays.asList(2), shownIn(subTypedItem("default", "Barrels")));
		assertEquals(Arrays.asList(DEFAULT, 2), shownIn(subTypedItem(Arrays.asList("Barrels", "default"), null)));
	}

	private static JSONCustomInventoryTab tab(String icon, String itemIcon) {
		JSONCustomInventoryTab tab = new JSONCustomInventoryTab();
		tab.icon = icon;
		tab.itemIcon = itemIcon;
		return tab;
	}

	@Test
	public void tabIconsResolveInTheDisplayedPackUnlessNamed() {
		// A bare name is looked up in the displayed pack; pack:item names another pack and
		// surrounding spaces are trimmed; an empty pack or item part gives null.
		assertEquals("other.crate", CustomInventoryTabSystem.getIconItem("other", tab(null, "crate")).getRegistrationName());
		assertEquals("sample.paintgun", CustomInventoryTabSystem.getIconItem("other", tab(null, " sample:paintgun ")).getRegistrationName());
		assertNull(CustomInventoryTabSystem.getIconItem("other", tab(null, ":crate")));
		assertNull(CustomInventoryTabSystem.getIconItem("other", tab(null, "other:")));
		// Resources come back as domain and path: a bare path takes the displayed pack as domain
		// and gains textures/ and .png; a leading /assets/p/ is dropped; backslashes become
		// slashes, and an existing textures/ and .png are not doubled.
		assertArrayEquals(new String[] { "other", "textures/tabs/crates.png" }, CustomInventoryTabSystem.getIconResource("other", tab("tabs/crates", null)));
		assertArrayEquals(new String[] { "p", "textures/icons/car.png" }, CustomInventoryTabSystem.getIconResource("other", tab("p:/assets/p/icons/car", null)));
		assertArrayEquals(new String[] { "other", "textures/a.png" }, CustomInventoryTabSystem.getIconResource("other", tab("\\textures\\a.png", null)));
	}
}
