// Stand-in for Minecraft 1.12.2's InventoryPlayer: the 36 main slots (0 to 8 the hotbar) and the stack the player
// carries on the cursor while a menu is open. Armour and the off hand are left out.
package net.minecraft.entity.player;

import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.ItemStack;

public class InventoryPlayer extends InventoryBasic {
	/** player */
	public final EntityPlayer field_70458_d;
	/** currentItem: the selected hotbar slot. */
	public int field_70461_c;
	private ItemStack itemStack = ItemStack.field_190927_a;

	public InventoryPlayer(EntityPlayer player) {
		super("container.inventory", false, 36);
		this.field_70458_d = player;
	}

	/** getCurrentItem */
	public ItemStack func_70448_g() {
		return func_70301_a(field_70461_c);
	}

	/** getItemStack: the stack on the cursor. */
	public ItemStack func_70445_o() {
		return itemStack;
	}

	/** setItemStack */
	public void func_70437_b(ItemStack stack) {
		itemStack = stack;
	}
}
