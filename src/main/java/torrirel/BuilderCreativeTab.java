/*
 * Keeps a creative-menu tab for one pack, built from the items registered into it through addItem.
 * The tab's icon and contents listing both come from that item list. The static createdTabs map
 * holds tabs by string key and is shared by every instance. When CustomInventoryTabSystem is
 * enabled, the contents listing filters items by packID and selectedCustomTab, so that field must
 * be set before the list is rebuilt.
 */
package torrirel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import privevel.items.components.AItemBase;
import privevel.items.components.AItemPack;
import privevel.systems.CustomInventoryTabSystem;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class BuilderCreativeTab extends CreativeTabs {
	protected static final Map<String, BuilderCreativeTab> createdTabs = new HashMap<String, BuilderCreativeTab>();
	private final String packID;
	private final Item itemIcon;
	private final List<Item> items;
	/**
	 * The pack's custom inventory tab picked in the creative screen, or none.
	 */
	public int selectedCustomTab = CustomInventoryTabSystem.DEFAULT_TAB;
	
	/**
	 * itemIcon may be null, in which case the icon cycles through the items; the item list starts
	 * empty and grows only through addItem.
	 */
	BuilderCreativeTab(String packID, String name, BuilderItem mcItem) {
		super(name);
		this.packID = packID;
		this.itemIcon = mcItem;
		this.items = new ArrayList<Item>();
	}
	
	public String getPackID() {
		return packID;
	}
	
	/**
	 * The order of calls sets the order items are listed in and the order the icon cycles through.
	 */
	public void addItem(AItemBase item, BuilderItem mcItem) {
		items.add(mcItem);
		mcItem.func_77637_a(this);
	}
	
	@Override
	public String func_78024_c() {
		return func_78013_b();
	}
	
	@Override
	public ItemStack func_78016_d(){
		// Returns null rather than an empty stack when there is no fixed icon; func_151244_d
		// handles that case itself.
		return itemIcon != null ? new ItemStack(itemIcon) : null;
	}
	
	@Override
	public ItemStack func_151244_d(){
		// Example of the cycling branch: with 4 items at 10,500 ms, 10 % 4 = 2, so the third item
		// is shown.
		if(itemIcon != null) {
			return super.func_151244_d();
		}else {
			//No fixed icon, so cycle through the tab's items once a second.
			return new ItemStack(items.get((int) (System.currentTimeMillis()/1000%items.size())));
		}
	}
	
	@Override
	public void func_78018_a(NonNullList<ItemStack> givenList){
		// Discards whatever the caller put in the list, so only this tab's items remain.
		givenList.clear();
		// Every entry is cast to BuilderItem, so only BuilderItem instances may be added to the
		// list.
		for(Item item : items) {
			// With custom inventory tabs on, only the items the picked tab admits are listed.
			AItemBase packItem = ((BuilderItem) item).getItem();
			// Items that are not pack items are passed as null, leaving their visibility to
			// CustomInventoryTabSystem.
			if(CustomInventoryTabSystem.isEnabled() && !CustomInventoryTabSystem.isItemVisible(packItem instanceof AItemPack ? (AItemPack<?>) packItem : null, packID, selectedCustomTab)) {
				continue;
			}
			// An item may belong to several tabs; only entries equal to this tab add its stacks.
			for(CreativeTabs tab :  item.getCreativeTabs()) {
				if(this.equals(tab)) {
					item.func_150895_a(tab, givenList);
				}
			}
		}
	}
}
