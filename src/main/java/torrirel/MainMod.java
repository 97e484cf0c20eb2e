package torrirel;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import privevel.items.components.AItemPack;
import privevel.jsondefs.JSONPack;
import privevel.mcinterface.InterfaceManager;
import privevel.packloading.PackParser;
import privevel.rendering.dynamiclight.DynamicLightSystem;
import privevel.systems.ConfigSystem;

import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * The mod class Forge loads. It hands the game's services to the core, loads the packs in the mods
 * folder and registers their items and creative tabs.
 */
@Mod(modid = InterfaceManager.coreModID, name = "Vehicles and Transport", version = "1.0.0")
public class MainMod {

	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event) {
		InterfaceManager.coreInterface = new InterfaceCore();
		InterfaceManager.clientInterface = new InterfaceClient();
		InterfaceManager.packetInterface = new InterfacePacket();
		if (event.getSide().isClient()) {
			InterfaceManager.renderingInterface = new InterfaceRender();
			InterfaceManager.soundInterface = new InterfaceSound();
			ConfigSystem.loadClient(new File(event.getModConfigurationDirectory(), InterfaceManager.coreModID + "_client.json"));
			MinecraftForge.EVENT_BUS.register(new TooltipRenderHandler());
			MinecraftForge.EVENT_BUS.register(new CustomInventoryTabHandler());
			RenderingRegistry.registerEntityRenderingHandler(BuilderEntityExisting.class, RenderBuilderEntity::new);
			MinecraftForge.EVENT_BUS.register(DynamicLightRenderHandler.class);
			//What a core mod would patch in: the client's block light also reads the dynamic lights' fallback.
			World.blockLightHook = DynamicLightSystem::blockLightAt;
			MinecraftForge.EVENT_BUS.register(HUDRenderHandler.class);
		}

		//Packs sit in the mods folder beside the config folder, as folders or jars.
		File[] packSources = new File(event.getModConfigurationDirectory().getParentFile(), "mods").listFiles();
		PackParser.parsePacks(packSources != null ? Arrays.asList(packSources) : Collections.<File> emptyList());

		//Items first, so a pack's tab can show any of its items as its icon.
		Map<AItemPack<?>, BuilderItem> builders = new LinkedHashMap<AItemPack<?>, BuilderItem>();
		for (AItemPack<?> item : PackParser.getAllPackItems()) {
			BuilderItem mcItem = new BuilderItem(item);
			ForgeRegistries.ITEMS.register(mcItem);
			builders.put(item, mcItem);
		}
		for (BuilderItem mcItem : builders.values()) {
			String packID = ((AItemPack<?>) mcItem.getItem()).definition.packID;
			BuilderCreativeTab tab = BuilderCreativeTab.createdTabs.get(packID);
			if (tab == null) {
				JSONPack pack = PackParser.getPackConfiguration(packID);
				tab = new BuilderCreativeTab(packID, pack.packName, builders.get(PackParser.getItem(packID, pack.packItem)));
				BuilderCreativeTab.createdTabs.put(packID, tab);
			}
			tab.addItem(mcItem.getItem(), mcItem);
		}
	}

	@Mod.EventHandler
	public void init(FMLInitializationEvent event) {
		VehicleStatistics.initialize();
		MinecraftForge.EVENT_BUS.register(TickHandler.class);
		MinecraftForge.EVENT_BUS.register(CameraRenderHandler.class);
		NetworkRegistry.INSTANCE.registerGuiHandler(this, new GUIHandler());
		MinecraftForge.EVENT_BUS.register(PlayerRenderHandler.class);
	}
}
