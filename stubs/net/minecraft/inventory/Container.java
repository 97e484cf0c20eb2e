// Stand-in for Minecraft 1.12.2's Container: the slots of an open menu, on the server and again on the client.
// Clicks are vanilla's for the kinds the mod handles: picking up and putting down (left whole, right half or
// one), shift-click moves and hotbar-key swaps of stacks that fit.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

/**
 * Unlike vanilla's, this container keeps no list of last-sent stacks and handles only pickup,
 * shift-click and hotbar-swap clicks, with no dragging.
 */
public abstract class Container {
	/** inventorySlots */
	public List<Slot> field_75151_b = new ArrayList<Slot>();
	/** windowId */
	public int field_75152_c;

	/** addSlotToContainer */
	protected Slot func_75146_a(Slot slot) {
		slot.field_75222_d = field_75151_b.size();
		field_75151_b.add(slot);
		return slot;
	}

	/** getInventory */
	public List<ItemStack> func_75138_a() {
		List<ItemStack> stacks = new ArrayList<ItemStack>();
		for (Slot slot : field_75151_b) {
			stacks.add(slot.func_75211_c());
		}
		return stacks;
	}

	/** putStackInSlot */
	public void func_75141_a(int slotID, ItemStack stack) {
		field_75151_b.get(slotID).func_75215_d(stack);
	}

	/** enchantItem: a menu's button; plain containers have none. */
	public boolean func_75140_a(EntityPlayer player, int id) {
		return false;
	}

	/** transferStackInSlot */
	public ItemStack func_82846_b(EntityPlayer player, int index) {
		return ItemStack.field_190927_a;
	}

	/** canInteractWith */
	public abstract boolean func_75145_c(EntityPlayer player);

	/** onContainerClosed */
	public void func_75134_a(EntityPlayer player) {
	}

	/** slotClick */
	public ItemStack func_184996_a(int slotID, int dragType, ClickType clickType, EntityPlayer player) {
		InventoryPlayer inventory = player.field_71071_by;
		ItemStack result = ItemStack.field_190927_a;
		// Vanilla drops the cursor stack on a pickup click at slot -999; here any negative slot
		// does nothing.
		if (slotID < 0) {
			return result;
		}
		Slot slot = field_75151_b.get(slotID);
		ItemStack inSlot = slot.func_75211_c();
		if (clickType == ClickType.QUICK_MOVE) {
			//Moves again while a part of the stack moved and the same item is left.
			if (slot.func_82869_a(player)) {
				for (ItemStack moved = func_82846_b(player, slotID); !moved.func_190926_b() && slot.func_75211_c().func_77973_b() == moved.func_77973_b(); moved = func_82846_b(player, slotID)) {
					result = moved.func_77946_l();
				}
			}
		} else if (clickType == ClickType.PICKUP) {
			ItemStack held = inventory.func_70445_o();
			if (inSlot.func_190926_b()) {
				if (!held.func_190926_b() && slot.func_75214_a(held)) {
					slot.func_75215_d(held.func_77979_a(Math.min(dragType == 0 ? held.func_190916_E() : 1, slot.func_178170_b(held))));
				}
			} else if (slot.func_82869_a(player)) {
				if (held.func_190926_b()) {
					inventory.func_70437_b(slot.func_75209_a(dragType == 0 ? inSlot.func_190916_E() : (inSlot.func_190916_E() + 1) / 2));
					if (inSlot.func_190926_b()) {
						slot.func_75215_d(ItemStack.field_190927_a);
					}
					slot.func_190901_a(player, inventory.func_70445_o());
				} else if (slot.func_75214_a(held)) {
					if (isSameItem(inSlot, held)) {
						int moved = Math.min(dragType == 0 ? held.func_190916_E() : 1, Math.min(slot.func_178170_b(held), held.func_77976_d()) - inSlot.func_190916_E());
						if (moved > 0) {
							held.func_190918_g(moved);
							inSlot.func_190917_f(moved);
						}
					} else if (held.func_190916_E() <= slot.func_178170_b(held)) {
						slot.func_75215_d(held);
						inventory.func_70437_b(inSlot);
					}
				}
				slot.func_75218_e();
			}
		} else if (clickType == ClickType.SWAP && dragType >= 0 && dragType < 9) {
			ItemStack hotbar = inventory.func_70301_a(dragType);
			// A hotbar stack over the slot's limit blocks the swap here; vanilla puts in as much
			// as fits.
			if (hotbar.func_190926_b() ? !inSlot.func_190926_b() && slot.func_82869_a(player) : slot.func_75214_a(hotbar) && (inSlot.func_190926_b() || slot.func_82869_a(player)) && hotbar.func_190916_E() <= slot.func_178170_b(hotbar)) {
				inventory.func_70299_a(dragType, inSlot);
				slot.func_75215_d(hotbar);
				slot.func_190901_a(player, inSlot);
			}
		}
		return result;
	}

	private static boolean isSameItem(ItemStack stackA, ItemStack stackB) {
		return stackA.func_77973_b() == stackB.func_77973_b() && ItemStack.func_77970_a(stackA, stackB);
	}

	/** mergeItemStack: fills matching stacks first, then the first empty slot that takes the stack. */
	protected boolean func_75135_a(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
		boolean merged = false;
		for (int i = reverseDirection ? endIndex - 1 : startIndex; !stack.func_190926_b() && i >= startIndex && i < endIndex; i += reverseDirection ? -1 : 1) {
			Slot slot = field_75151_b.get(i);
			ItemStack inSlot = slot.func_75211_c();
			int maxSize = Math.min(slot.func_75219_a(), stack.func_77976_d());
			if (!inSlot.func_190926_b() && isSameItem(inSlot, stack) && inSlot.func_190916_E() < maxSize) {
				int moved = Math.min(stack.func_190916_E(), maxSize - inSlot.func_190916_E());
				stack.func_190918_g(moved);
				inSlot.func_190917_f(moved);
				slot.func_75218_e();
				merged = true;
			}
		}
		for (int i = reverseDirection ? endIndex - 1 : startIndex; !stack.func_190926_b() && i >= startIndex && i < endIndex; i += reverseDirection ? -1 : 1) {
			Slot slot = field_75151_b.get(i);
			if (slot.func_75211_c().func_190926_b() && slot.func_75214_a(stack)) {
				slot.func_75215_d(stack.func_77979_a(Math.min(stack.func_190916_E(), slot.func_75219_a())));
				merged = true;
				break;
			}
		}
		return merged;
	}
}
