// Stand-in for Minecraft 1.12.2's Item (with Forge's additions): only the members the mod calls.
package net.minecraft.item;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;

public class Item {
	private CreativeTabs tabToDisplayOn;
	private ResourceLocation registryName;

	/** setCreativeTab: vanilla keeps only the last tab. */
	public Item func_77637_a(CreativeTabs tab) {
		this.tabToDisplayOn = tab;
		return this;
	}

	/** Forge: the tabs this item shows on. */
	public CreativeTabs[] getCreativeTabs() {
		return new CreativeTabs[] { tabToDisplayOn };
	}

	/** getSubItems: one plain stack for each tab the item is in. */
	public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
		for (CreativeTabs itemTab : getCreativeTabs()) {
			if (itemTab == tab) {
				items.add(new ItemStack(this));
				return;
			}
		}
	}

	public final Item setRegistryName(String name) {
		this.registryName = new ResourceLocation(name);
		return this;
	}

	public final ResourceLocation getRegistryName() {
		return registryName;
	}
}
