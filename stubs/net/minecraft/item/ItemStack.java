// Stand-in for Minecraft 1.12.2's ItemStack: only the members the mod calls.
package net.minecraft.item;

public final class ItemStack {
	/** EMPTY */
	public static final ItemStack field_190927_a = new ItemStack((Item) null);
	private final Item item;
	private int stackSize;

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this.item = item;
		this.stackSize = item == null ? 0 : count;
	}

	/** areItemsEqual: two non-empty stacks of the same item; the stand-in's stacks have no damage to compare. */
	public static boolean func_179545_c(ItemStack stackA, ItemStack stackB) {
		return stackA == stackB || !stackA.func_190926_b() && !stackB.func_190926_b() && stackA.item == stackB.item;
	}

	/** getItem */
	public Item func_77973_b() {
		return item;
	}

	/** isEmpty */
	public boolean func_190926_b() {
		return item == null || stackSize <= 0;
	}

	/** getCount: 0 when empty. */
	public int func_190916_E() {
		return func_190926_b() ? 0 : stackSize;
	}

	/** splitStack: takes up to amount items off this stack into a new one. */
	public ItemStack func_77979_a(int amount) {
		int taken = Math.min(amount, stackSize);
		stackSize -= taken;
		return new ItemStack(item, taken);
	}
}
