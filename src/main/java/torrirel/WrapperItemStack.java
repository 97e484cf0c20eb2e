package torrirel;

import privevel.mcinterface.IWrapperItemStack;

import net.minecraft.item.ItemStack;

public class WrapperItemStack implements IWrapperItemStack {
	protected final ItemStack stack;

	public WrapperItemStack(ItemStack stack) {
		this.stack = stack;
	}

	@Override
	public int getSize() {
		return stack.func_190916_E();
	}

	@Override
	public boolean isCompleteMatch(IWrapperItemStack other) {
		return ItemStack.func_179545_c(stack, ((WrapperItemStack) other).stack);
	}
}
