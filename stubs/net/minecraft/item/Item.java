// Stand-in for Minecraft 1.12.2's Item (with Forge's additions): only the members the mod calls.
package net.minecraft.item;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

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

	/** getItemStackLimit */
	public int func_77639_j() {
		return 64;
	}

	/** onItemRightClick: plain items do nothing when used. */
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
		return new ActionResult<ItemStack>(EnumActionResult.PASS, player.func_184586_b(hand));
	}

	public final Item setRegistryName(String name) {
		this.registryName = new ResourceLocation(name);
		return this;
	}

	public final ResourceLocation getRegistryName() {
		return registryName;
	}
}
