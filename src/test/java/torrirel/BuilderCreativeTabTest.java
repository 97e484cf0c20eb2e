/*
 * Checks the creative tabs built for packs: which items each pack's tab lists, that an item added
 * to a second tab stays in the first, and which item a tab shows as its icon. Every test reads the
 * shared BuilderCreativeTab.createdTabs map after the game has been started once for the class.
 */
package torrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class BuilderCreativeTabTest {
	@BeforeClass
	public static void startGame() throws Exception {
		StartedGame.start();
	}

	/**
	 * The list is seeded with a fresh Item's stack first, so the expected lists, which hold only
	 * pack items, also require the tab's fill call to replace what the list held instead of
	 * appending.
	 */
	private static List<String> listing(CreativeTabs tab) {
		NonNullList<ItemStack> stacks = NonNullList.func_191196_a();
		stacks.add(new ItemStack(new Item()));
		tab.func_78018_a(stacks);
		List<String> names = new ArrayList<String>();
		for (ItemStack stack : stacks) {
			names.add(stack.func_77973_b().getRegistryName().toString());
		}
		return names;
	}

	@Test
	public void eachPackTabListsOnlyItsOwnItems() {
		//Custom inventory tabs are on by default, so the sample pack's tab lists the items of no custom tab.
		assertEquals(Arrays.asList("mts:sample.chair", "mts:sample.pigment", "mts:sample.scanner", "mts:sample.sign", "mts:sample.bench_red", "mts:sample.bench_blue", "mts:sample.engine", "mts:sample.engine_diesel", "mts:sample.gun", "mts:sample.seat", "mts:sample.flatbed", "mts:sample.van_white", "mts:sample.van_blue"), listing(BuilderCreativeTab.createdTabs.get("sample")));
		assertEquals(Arrays.asList("mts:other.barrel", "mts:other.crate"), listing(BuilderCreativeTab.createdTabs.get("other")));
	}

	@Test
	public void itemAddedToASecondTabIsListedInBoth() {
		BuilderCreativeTab other = BuilderCreativeTab.createdTabs.get("other");
		BuilderItem crate = (BuilderItem) other.func_151244_d().func_77973_b();
		// The extra tab gets the crate added by hand; the assertions expect both tabs to list it,
		// so adding shares an item rather than moving it.
		BuilderCreativeTab extra = new BuilderCreativeTab("extra", "Extra", null);
		extra.addItem(crate.getItem(), crate);
		assertEquals(Arrays.asList("mts:other.crate"), listing(extra));
		assertTrue(listing(other).contains("mts:other.crate"));
	}

	@Test
	public void tabShowsThePacksIconItem() {
		assertEquals("mts:other.crate", BuilderCreativeTab.createdTabs.get("other").func_151244_d().func_77973_b().getRegistryName().toString());
	}

	@Test
	public void tabWithoutIconItemCyclesThroughItsItems() throws InterruptedException {
		BuilderCreativeTab sample = BuilderCreativeTab.createdTabs.get("sample");
		//Reads just after one second starts and again just after the next.
		Thread.sleep(1050 - System.currentTimeMillis() % 1000);
		Item first = sample.func_151244_d().func_77973_b();
		Thread.sleep(1000);
		assertNotEquals(first, sample.func_151244_d().func_77973_b());
	}
}
