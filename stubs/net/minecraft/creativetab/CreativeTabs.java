// Stand-in for Minecraft 1.12.2's CreativeTabs: only the members the mod calls, doing what vanilla does.
package net.minecraft.creativetab;

import java.util.Arrays;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public abstract class CreativeTabs {
	/** CREATIVE_TAB_ARRAY: every tab made, in order. */
	public static CreativeTabs[] field_78032_a = new CreativeTabs[0];
	private final String tabLabel;
	private ItemStack iconItemStack = ItemStack.field_190927_a;

	public CreativeTabs(String label) {
		this.tabLabel = label;
		field_78032_a = Arrays.copyOf(field_78032_a, field_78032_a.length + 1);
		field_78032_a[field_78032_a.length - 1] = this;
	}

	/** getTabLabel */
	public String func_78013_b() {
		return tabLabel;
	}

	/** getTranslatedTabLabel: the key the GUI translates. */
	public String func_78024_c() {
		return "itemGroup." + tabLabel;
	}

	/** getTabIconItem */
	public abstract ItemStack func_78016_d();

	/** getIconItemStack: asked once, then cached. */
	public ItemStack func_151244_d() {
		if (iconItemStack.func_190926_b()) {
			iconItemStack = func_78016_d();
		}
		return iconItemStack;
	}

	/** displayAllRelevantItems: each registered item lists its stacks for this tab. */
	public void func_78018_a(NonNullList<ItemStack> items) {
		for (Item item : ForgeRegistries.ITEMS.getValuesCollection()) {
			item.func_150895_a(this, items);
		}
	}
}
