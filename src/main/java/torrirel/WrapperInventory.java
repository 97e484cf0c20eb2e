/*
 * Passes the slot count, reads and removals straight to the game's inventory; getStack makes a new
 * wrapper on each call, so two calls for one slot give two different wrappers.
 */
package torrirel;

import privevel.mcinterface.IWrapperInventory;
import privevel.mcinterface.IWrapperItemStack;

import net.minecraft.inventory.IInventory;

public class WrapperInventory implements IWrapperInventory {
	protected final IInventory inventory;

	public WrapperInventory(IInventory inventory) {
		this.inventory = inventory;
	}

	@Override
	public int getSize() {
		return inventory.func_70302_i_();
	}

	@Override
	public IWrapperItemStack getStack(int slot) {
		return new WrapperItemStack(inventory.func_70301_a(slot));
	}

	@Override
	public void removeFromSlot(int slot, int count) {
		inventory.func_70298_a(slot, count);
	}
}
