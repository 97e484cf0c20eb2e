package torrirel;

import privevel.mcinterface.IWrapperItemStack;
import privevel.mcinterface.IWrapperNBT;

import net.minecraft.item.ItemStack;

/**
 * Wraps a stack without copying it, so the game's menus and the core change the same stack.
 */
public class WrapperItemStack implements IWrapperItemStack {
	public final ItemStack stack;

	public WrapperItemStack(ItemStack stack) {
		this.stack = stack;
	}

	@Override
	public int getSize() {
		return stack.func_190916_E();
	}

	@Override
	public boolean isEmpty() {
		return stack.func_190926_b();
	}

	@Override
	public boolean isCompleteMatch(IWrapperItemStack other) {
		ItemStack otherStack = ((WrapperItemStack) other).stack;
		return otherStack.func_77973_b() == stack.func_77973_b() && ItemStack.func_77970_a(otherStack, stack);
	}

	@Override
	public void setData(IWrapperNBT data) {
		stack.func_77982_d(((WrapperNBT) data).tag);
	}
}
