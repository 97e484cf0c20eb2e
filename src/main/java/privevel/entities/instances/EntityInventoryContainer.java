package privevel.entities.instances;

import java.util.ArrayList;
import java.util.List;

import privevel.entities.components.AEntityA_Base;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperItemStack;
import privevel.mcinterface.IWrapperNBT;

/**
 * An inventory of item stacks, made from and saved into data. Each slot holds a stack, an empty one when it
 * holds no items, and the menus change the stacks in place.
 */
public class EntityInventoryContainer extends AEntityA_Base {
	/** An inventory unit of a definition is one row of a chest's 9 slots. */
	public static final int SLOTS_PER_UNIT = 9;
	private static final int STACK_SIZE = 64;
	private final List<IWrapperItemStack> stacks = new ArrayList<IWrapperItemStack>();

	public EntityInventoryContainer(AWrapperWorld world, IWrapperNBT data, int maxSlots) {
		super(world, data);
		for (int i = 0; i < maxSlots; ++i) {
			stacks.add(data.getStack("stack" + i));
		}
	}

	public int getSize() {
		return stacks.size();
	}

	/**
	 * Returns how many items one slot holds at most.
	 */
	public int getStackSize() {
		return STACK_SIZE;
	}

	public IWrapperItemStack getStack(int index) {
		return stacks.get(index);
	}

	public void setStack(IWrapperItemStack stack, int index) {
		stacks.set(index, stack);
	}

	/**
	 * Returns true if the slot may take the stack: any slot of the inventory takes any items.
	 */
	public boolean isStackValid(IWrapperItemStack stack, int index) {
		return index < stacks.size();
	}

	@Override
	public IWrapperNBT save(IWrapperNBT data) {
		super.save(data);
		for (int i = 0; i < stacks.size(); ++i) {
			data.setStack("stack" + i, stacks.get(i));
		}
		return data;
	}
}
