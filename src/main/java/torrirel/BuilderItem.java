package torrirel;

import java.util.LinkedHashSet;
import java.util.Set;

import privevel.items.components.AItemBase;
import privevel.mcinterface.InterfaceManager;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;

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
}
