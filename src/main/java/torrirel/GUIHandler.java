package torrirel;

import privevel.blocks.tileentities.instances.TileEntityDecor;
import privevel.entities.instances.EntityInventoryContainer;
import privevel.items.instances.ItemPartInteractable;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

/**
 * Makes the inventory menus, on the server and again on the client from the same arguments, where the menu's
 * screen shows it. The x coordinate carries the entity ID of the decor holding the inventory, or the hotbar
 * slot of the held item whose data holds it.
 */
class GUIHandler implements IGuiHandler {
	static final int INVENTORY_MENU = 0;
	static final int FUEL_PUMP_MENU = 1;
	static final int HELD_INVENTORY_MENU = 2;

	@Override
	public Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
		return createMenu(id, player, world, x);
	}

	@Override
	public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
		return new BuilderInventoryContainerScreen(createMenu(id, player, world, x));
	}

	private static BuilderInventoryContainerMenu createMenu(int id, EntityPlayer player, World world, int x) {
		if (id == HELD_INVENTORY_MENU) {
			ItemStack stack = player.field_71071_by.func_70301_a(x);
			WrapperNBT data = new WrapperNBT(stack.func_77978_p() != null ? stack.func_77978_p() : new NBTTagCompound()).getData("inventory");
			int units = ((ItemPartInteractable) ((BuilderItem) stack.func_77973_b()).getItem()).definition.interactable.inventoryUnits;
			EntityInventoryContainer inventory = new EntityInventoryContainer(WrapperWorld.getWrapperFor(world), data, units * EntityInventoryContainer.SLOTS_PER_UNIT);
			return new BuilderInventoryContainerMenu(player.field_71071_by, inventory, null, new WrapperItemStack(stack), x, null);
		} else {
			TileEntityDecor decor = (TileEntityDecor) ((BuilderEntityExisting) world.func_73045_a(x)).getEntity();
			return new BuilderInventoryContainerMenu(player.field_71071_by, decor.inventory, null, null, -1, id == FUEL_PUMP_MENU ? decor.uniqueUUID : null);
		}
	}
}
