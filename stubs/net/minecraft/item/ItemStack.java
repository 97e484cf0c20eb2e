// Stand-in for Minecraft 1.12.2's ItemStack: only the members the mod calls.
package net.minecraft.item;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public final class ItemStack {
	/** EMPTY */
	public static final ItemStack field_190927_a = new ItemStack((Item) null);
	private final Item item;
	private int stackSize;
	/** stackTagCompound: the stack's own data, or null. */
	private NBTTagCompound field_77990_d;

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this.item = item;
		this.stackSize = item == null ? 0 : count;
	}

	/** Loads the stack written by writeToNBT; unknown items load as an empty stack. */
	public ItemStack(NBTTagCompound compound) {
		this(ForgeRegistries.ITEMS.getValue(new ResourceLocation(compound.func_74779_i("id"))));
		stackSize = compound.func_74762_e("Count");
		if (compound.func_150297_b("tag", 10)) {
			field_77990_d = compound.func_74775_l("tag");
		}
	}

	/** writeToNBT: the stand-in keeps the count as an integer, where vanilla keeps a byte. */
	public NBTTagCompound func_77955_b(NBTTagCompound compound) {
		compound.func_74778_a("id", item == null ? "minecraft:air" : item.getRegistryName().toString());
		compound.func_74768_a("Count", stackSize);
		if (field_77990_d != null) {
			compound.func_74782_a("tag", field_77990_d);
		}
		return compound;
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

	/** setCount */
	public void func_190920_e(int count) {
		stackSize = count;
	}

	/** grow */
	public void func_190917_f(int count) {
		stackSize += count;
	}

	/** shrink */
	public void func_190918_g(int count) {
		stackSize -= count;
	}

	/** getMaxStackSize */
	public int func_77976_d() {
		return item.func_77639_j();
	}

	/** copy */
	public ItemStack func_77946_l() {
		ItemStack copy = new ItemStack(item);
		copy.stackSize = stackSize;
		copy.field_77990_d = field_77990_d != null ? field_77990_d.func_74737_b() : null;
		return copy;
	}

	/** splitStack: takes up to the amount off this stack into a new one. */
	public ItemStack func_77979_a(int amount) {
		int split = Math.min(amount, stackSize);
		ItemStack copy = func_77946_l();
		copy.func_190920_e(split);
		func_190918_g(split);
		return copy;
	}

	/** getTagCompound */
	public NBTTagCompound func_77978_p() {
		return field_77990_d;
	}

	/** setTagCompound */
	public void func_77982_d(NBTTagCompound compound) {
		field_77990_d = compound;
	}

	/** useItemRightClick */
	public ActionResult<ItemStack> func_77957_a(World world, EntityPlayer player, EnumHand hand) {
		return item.func_77659_a(world, player, hand);
	}

	/** areItemStackTagsEqual */
	public static boolean func_77970_a(ItemStack stackA, ItemStack stackB) {
		return stackA.func_190926_b() || stackB.func_190926_b() ? stackA.func_190926_b() && stackB.func_190926_b() : stackA.field_77990_d == null ? stackB.field_77990_d == null : stackA.field_77990_d.equals(stackB.field_77990_d);
	}
}
