// Example launcher: does Forge's part for the mod and no more. It opens the client's window, loads the mod
// class, fires its lifecycle events with a game folder whose mods folder holds the sample pack, makes both
// sides' worlds and players, runs a few ticks, prints what loaded, draws a frame of the creative screen with
// tooltips and runs a night scene lit by the sample flatbed's headlight.
package example;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainerCreative;
import net.minecraft.client.resources.SimpleReloadableResourceManager;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.config.GuiUtils;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import privevel.baseclasses.Point3D;
import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.items.instances.ItemVehicle;
import privevel.packloading.PackParser;
import privevel.rendering.dynamiclight.DynamicLightSystem;
import torrirel.BuilderCreativeTab;
import torrirel.WrapperNBT;
import torrirel.WrapperWorld;

public class ExampleLauncher {
	public final World serverWorld = new World(false);
	public final World clientWorld = new World(true);
	public final EntityPlayerMP serverPlayer = new EntityPlayerMP(serverWorld);
	public final EntityPlayerSP clientPlayer = new EntityPlayerSP(clientWorld);

	{
		//Single player: the client joins the integrated server as the same player, under one UUID.
		clientPlayer.func_184221_a(serverPlayer.func_110124_au());
		serverWorld.func_72838_d(serverPlayer);
		clientWorld.func_72838_d(clientPlayer);
		new NetHandlerPlayServer(serverPlayer);
		Minecraft client = Minecraft.func_71410_x();
		client.func_71403_a(clientWorld);
		client.field_71439_g = clientPlayer;
		client.integratedServerIsRunning = true;
	}

	/**
	 * Starts the mod as Forge does, with the given game folder holding the mods folder.
	 */
	public static ExampleLauncher start(File gameDirectory) throws Exception {
		//The client opens its window first; Forge then adds each mod file as a resource pack, the mod's own first.
		Minecraft minecraft = new Minecraft();
		Class<?> modClass = Class.forName("torrirel.MainMod");
		((SimpleReloadableResourceManager) minecraft.func_110442_L()).addResourcePack(new File(modClass.getProtectionDomain().getCodeSource().getLocation().toURI()));
		File[] modFiles = new File(gameDirectory, "mods").listFiles();
		for (File modFile : modFiles != null ? modFiles : new File[0]) {
			((SimpleReloadableResourceManager) minecraft.func_110442_L()).addResourcePack(modFile);
		}
		Object mod = modClass.newInstance();
		fire(mod, new FMLPreInitializationEvent(gameDirectory));
		fire(mod, new FMLInitializationEvent());
		fire(mod, new FMLPostInitializationEvent());
		return new ExampleLauncher();
	}

	/**
	 * Runs one game tick, the server's world first and then the client, as the game does, and the client's camera
	 * set-up of the frame that follows.
	 */
	public void tick() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
		MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.START, serverWorld));
		serverWorld.func_72835_b();
		serverWorld.func_72939_s();
		MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.END, serverWorld));
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		clientWorld.func_72835_b();
		clientWorld.func_72939_s();
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
		Minecraft.func_71410_x().field_71460_t.func_78467_g(0);
	}

	/**
	 * Runs one render frame, the given fraction of the way from the last tick to the next, as Forge posts it.
	 */
	public void frame(float partialTicks) {
		Minecraft.func_71410_x().renderFrame(partialTicks);
	}

	/**
	 * Builds a dark sample world on both sides: midnight, a stone floor with a pillar and a slab on it, a pig, and
	 * the sample flatbed facing south with its headlight on. The player stands up and behind it to the left,
	 * looking down past it. Returns the server's flatbed.
	 */
	public EntityVehicleF_Physics nightScene() {
		for (World world : new World[] {serverWorld, clientWorld}) {
			world.func_72877_b(18000);
			for (int x = -8; x <= 8; ++x) {
				for (int z = -4; z <= 20; ++z) {
					world.func_175656_a(new BlockPos(x, 63, z), Blocks.field_150348_b.func_176223_P());
				}
			}
			for (int y = 64; y <= 66; ++y) {
				world.func_175656_a(new BlockPos(1, y, 10), Blocks.field_150348_b.func_176223_P());
			}
			world.func_175656_a(new BlockPos(-4, 64, 16), Blocks.field_150333_U.func_176223_P());
		}
		EntityPig pig = new EntityPig(serverWorld);
		pig.func_70012_b(-1.5, 64, 6, 90, 0);
		serverWorld.func_72838_d(pig);
		EntityVehicleF_Physics flatbed = flatbed(0);
		flatbed.getOrCreateVariable("headlight").setTo(1, true);
		serverPlayer.func_70012_b(-6, 66.5, -1, -50, 28);
		clientPlayer.func_70012_b(-6, 66.5, -1, -50, 28);
		return flatbed;
	}

	/**
	 * Spawns a sample flatbed on the server at 0, 64 and the z given, which the game sends to the client.
	 */
	public EntityVehicleF_Physics flatbed(double z) {
		WrapperNBT data = new WrapperNBT(new NBTTagCompound());
		data.setPoint3d("position", new Point3D(0, 64, z));
		EntityVehicleF_Physics flatbed = ((ItemVehicle) PackParser.getItem("sample", "flatbed")).createEntity(WrapperWorld.getWrapperFor(serverWorld), data);
		flatbed.world.spawnEntity(flatbed);
		return flatbed;
	}

	private static void fire(Object mod, Object event) throws Exception {
		for (Method method : mod.getClass().getMethods()) {
			if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
				method.invoke(mod, event);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		ExampleLauncher game = start(new File(args.length > 0 ? args[0] : "example"));
		for (int tick = 0; tick < 3; ++tick) {
			game.tick();
			game.frame(0.5F);
		}
		System.out.println("Ran " + game.serverWorld.func_82737_E() + " ticks");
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

		//The player opens the creative screen, picks the sample pack's tab and then its first custom tab.
		Minecraft minecraft = Minecraft.func_71410_x();
		GuiContainerCreative screen = new GuiContainerCreative();
		minecraft.func_147108_a(screen);
		screen.clickAt(screen.getGuiLeft() + 28 * Arrays.asList(CreativeTabs.field_78032_a).indexOf(ForgeRegistries.ITEMS.getValue(new ResourceLocation("mts:sample.toolbox")).getCreativeTabs()[0]) + 14, screen.getGuiTop() - 14);
		screen.clickAt(screen.getGuiLeft() - 13, screen.getGuiTop() + 11);
		StringBuilder listing = new StringBuilder();
		for (ItemStack stack : screen.itemList) {
			listing.append(' ').append(stack.func_77973_b().getRegistryName());
		}
		System.out.println("Creative screen, first custom tab of the sample pack:" + listing);

		//One frame: the screen, and the tooltips of two pack items with textures and of a vanilla item.
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		screen.func_73863_a(0, 0, 0);
		drawTooltip(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("mts:sample.toolbox"))), 250, 40);
		drawTooltip(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("mts:sample.sign"))), 250, 100);
		drawTooltip(new ItemStack(new Item().setRegistryName("minecraft:stick")), 250, 160);
		Display.update();

		//A night in the world: the flatbed's headlight lights its cone, with the shadows of the pig and the pillar.
		game.nightScene();
		for (int tick = 0; tick < 20; ++tick) {
			game.tick();
			game.frame(0.5F);
		}
		System.out.println("Night scene: dynamic lights " + DynamicLightSystem.getMode() + ", " + DynamicLightSystem.getFrame().lights.size() + " light, " + DynamicLightSystem.getFrame().coronas.count() + " corona, " + DynamicLightSystem.getFrame().beams.count() + " beam");
	}

	private static void drawTooltip(ItemStack stack, int mouseX, int mouseY) {
		GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
		GuiUtils.drawHoveringText(stack, Arrays.asList(stack.func_77973_b().getRegistryName().toString(), "Example tooltip"), mouseX, mouseY, screen.field_146294_l, screen.field_146295_m, -1, Minecraft.func_71410_x().field_71466_p);
	}
}
