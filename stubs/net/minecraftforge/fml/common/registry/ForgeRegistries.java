// Stand-in for Forge 1.12.2's ForgeRegistries: the item registry, keyed by registry name in registration order.
package net.minecraftforge.fml.common.registry;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class ForgeRegistries {
	public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<Item>() {
		private final Map<ResourceLocation, Item> items = new LinkedHashMap<ResourceLocation, Item>();

		// Registering is accepted at any time here, while Forge throws once its registries are
		// locked after loading.
		@Override
		public void register(Item item) {
			if (item.getRegistryName() == null) {
				throw new IllegalArgumentException("Can't register an item without a registry name");
			}
			if (items.containsKey(item.getRegistryName())) {
				throw new IllegalArgumentException("Duplicate registry name " + item.getRegistryName());
			}
			items.put(item.getRegistryName(), item);
		}

		@Override
		public Item getValue(ResourceLocation key) {
			return items.get(key);
		}

		@Override
		public Collection<Item> getValuesCollection() {
			return Collections.unmodifiableCollection(items.values());
		}
	};
}
