// Example launcher: does Forge's part for the mod and no more. It loads the mod class, fires its lifecycle
// events with a game folder whose mods folder holds the sample pack, makes both sides' worlds and players,
// and prints what loaded.
package example;

import java.io.File;
import java.lang.reflect.Method;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import torrirel.BuilderCreativeTab;

public class ExampleLauncher {
	public final World serverWorld = new World(false);
	public final World clientWorld = new World(true);
	public final EntityPlayerMP serverPlayer = new EntityPlayerMP(serverWorld);
	public final EntityPlayerSP clientPlayer = new EntityPlayerSP(clientWorld);

	/**
	 * Starts the mod as Forge does, with the given game folder holding the mods folder.
	 */
	public static ExampleLauncher start(File gameDirectory) throws Exception {
		Object mod = Class.forName("torrirel.MainMod").newInstance();
		fire(mod, new FMLPreInitializationEvent(gameDirectory));
		fire(mod, new FMLInitializationEvent());
		fire(mod, new FMLPostInitializationEvent());
		return new ExampleLauncher();
	}

	private static void fire(Object mod, Object event) throws Exception {
		for (Method method : mod.getClass().getMethods()) {
			if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
				method.invoke(mod, event);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		start(new File(args.length > 0 ? args[0] : "example"));
		for (Item item : ForgeRegistries.ITEMS.getValuesCollection()) {
			System.out.println("Item: " + item.getRegistryName());
		}
		for (CreativeTabs tab : CreativeTabs.field_78032_a) {
			NonNullList<ItemStack> stacks = NonNullList.func_191196_a();
			tab.func_78018_a(stacks);
			StringBuilder listing = new StringBuilder();
			for (ItemStack stack : stacks) {
				listing.append(' ').append(stack.func_77973_b().getRegistryName());
			}
			String pack = tab instanceof BuilderCreativeTab ? "pack " + ((BuilderCreativeTab) tab).getPackID() + ", " : "";
			System.out.println("Creative tab " + tab.func_78013_b() + " (" + pack + "icon " + tab.func_151244_d().func_77973_b().getRegistryName() + "):" + listing);
		}
	}
}
