/*
 * Gives the core error logging, file reads from the loaded packs, and conversions between registry
 * names, game item stacks and new empty data wrappers.
 */
package torrirel;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import privevel.mcinterface.IInterfaceCore;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import privevel.mcinterface.IWrapperItemStack;
import privevel.mcinterface.IWrapperNBT;
import privevel.mcinterface.InterfaceManager;
import privevel.packloading.PackParser;

class InterfaceCore implements IInterfaceCore {
	@Override
	public void logError(String message) {
		System.err.println("[" + InterfaceManager.coreModID + "] ERROR: " + message);
	}

	@Override
	public InputStream getPackResource(String resourcePath) {
		// Roots are tried in order and the first that holds the file wins. A file that can't be
		// opened is logged and the search goes on; null comes back when no root has the file.
		for (Path root : PackParser.getPackRoots()) {
			// The first character is dropped, so a path like /assets/a.png resolves as
			// assets/a.png under the root.
			Path file = root.resolve(resourcePath.substring(1));
			if (Files.isRegularFile(file)) {
				try {
					return Files.newInputStream(file);
				} catch (IOException e) {
					logError("Could not open " + file + ": " + e.getMessage());
				}
			}
		}
		return null;
	}

	@Override
	public IWrapperItemStack getStack(String itemName) {
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemName));
		// Null for a name the registry doesn't hold.
		return item != null ? new WrapperItemStack(new ItemStack(item)) : null;
	}

	@Override
	public String getStackItemName(IWrapperItemStack stack) {
		return ((WrapperItemStack) stack).stack.func_77973_b().getRegistryName().toString();
	}

	@Override
	public IWrapperNBT getNewNBTWrapper() {
		return new WrapperNBT(new NBTTagCompound());
	}
}
