// Stand-in for Minecraft 1.12.2's InventoryBasic: a plain, titled array of slots.
package net.minecraft.inventory;

import java.util.Arrays;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

/**
 * Vanilla also keeps change listeners, which marking dirty notifies; this one keeps none.
 */
public class InventoryBasic implements IInventory {
	private final String inventoryTitle;
	private final ItemStack[] inventoryContents;

	public InventoryBasic(String title, boolean customName, int slotCount) {
		this.inventoryTitle = title;
		this.inventoryContents = new ItemStack[slotCount];
		Arrays.fill(inventoryContents, ItemStack.field_190927_a);
	}

	@Override
	public int func_70302_i_() {
		return inventoryContents.length;
	}

	@Override
	public boolean func_191420_l() {
		return Arrays.stream(inventoryContents).allMatch(ItemStack::func_190926_b);
	}

	@Override
	public ItemStack func_70301_a(int index) {
		// An index out of range throws here; vanilla gives the empty stack.
		return inventoryContents[index];
	}

	@Override
	public ItemStack func_70298_a(int index, int count) {
		ItemStack split = inventoryContents[index].func_77979_a(count);
		func_70296_d();
		return split;
	}

	@Override
	public ItemStack func_70304_b(int index) {
		ItemStack stack = inventoryContents[index];
		inventoryContents[index] = ItemStack.field_190927_a;
		return stack;
	}

	@Override
	public void func_70299_a(int index, ItemStack stack) {
		// Vanilla also cuts the count down to the stack limit.
		inventoryContents[index] = stack;
		func_70296_d();
	}

	@Override
	public int func_70297_j_() {
		return 64;
	}

	@Override
	public void func_70296_d() {
	}

	@Override
	public boolean func_70300_a(EntityPlayer player) {
		return true;
	}

	@Override
	public void func_174889_b(EntityPlayer player) {
	}

	@Override
	public void func_174886_c(EntityPlayer player) {
	}

	@Override
	public boolean func_94041_b(int index, ItemStack stack) {
		return true;
	}

	@Override
	public int func_174887_a_(int id) {
		return 0;
	}

	@Override
	public void func_174885_b(int id, int value) {
	}

	@Override
	public int func_174890_g() {
		return 0;
	}

	@Override
	public void func_174888_l() {
		Arrays.fill(inventoryContents, ItemStack.field_190927_a);
	}

	@Override
	public String func_70005_c_() {
		return inventoryTitle;
	}

	@Override
	public boolean func_145818_k_() {
		// The customName argument is ignored; vanilla returns it.
		return false;
	}

	@Override
	public ITextComponent func_145748_c_() {
		return new TextComponentString(inventoryTitle);
	}
}
