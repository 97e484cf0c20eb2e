package torrirel;

import java.util.LinkedHashSet;
import java.util.Set;

import privevel.items.components.AItemBase;
import privevel.items.instances.ItemPartInteractable;
import privevel.mcinterface.InterfaceManager;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/**
 * The game item for one of the mod's items.
 */
public class BuilderItem extends Item implements IBuilderItemInterface {
	private final AItemBase item;
	// The game keeps only the last tab set on an item, but an item may belong to several tabs.
	private final Set<CreativeTabs> creativeTabs = new LinkedHashSet<CreativeTabs>();

	public BuilderItem(AItemBase item) {
		this.item = item;
		setRegistryName(InterfaceManager.coreModID + ":" + item.getRegistrationName());
	}

	@Override
	public AItemBase getItem() {
		return item;
	}

	@Override
	public Item func_77637_a(CreativeTabs tab) {
		super.func_77637_a(tab);
		creativeTabs.add(tab);
		return this;
	}

	@Override
	public CreativeTabs[] getCreativeTabs() {
		return creativeTabs.toArray(new CreativeTabs[creativeTabs.size()]);
	}

	/**
	 * A part with an inventory, used from the main hand, opens that inventory from the server.
	 */
	@Override
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
		if (item instanceof ItemPartInteractable && ((ItemPartInteractable) item).definition.interactable.inventoryUnits > 0 && hand == EnumHand.MAIN_HAND) {
			if (!world.field_72995_K) {
				player.openGui(InterfaceManager.coreModID, GUIHandler.HELD_INVENTORY_MENU, world, player.field_71071_by.field_70461_c, 0, 0);
			}
			return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
		}
		return super.func_77659_a(world, player, hand);
	}
}
