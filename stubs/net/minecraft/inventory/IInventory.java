// Stand-in for Minecraft 1.12.2's IInventory: only the members the mod calls.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public interface IInventory {
	/** getSizeInventory */
	int func_70302_i_();

	/** getStackInSlot */
	ItemStack func_70301_a(int index);

	/** decrStackSize: takes up to count items out of the slot and returns them. */
	ItemStack func_70298_a(int index, int count);
}
