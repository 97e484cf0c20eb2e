package torrirel;

import java.util.LinkedHashSet;
import java.util.Set;

import privevel.entities.instances.VehicleEntityCarrier;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Updates the mod's entities: the server's worlds at the end of their world ticks, the client's world at the
 * start of the client's tick, before the game moves the client's player. Once the players have moved (the
 * server's at the end of its tick, the client's at the end of the client's tick) the vehicles finish carrying.
 */
public class TickHandler {
	/** The server's worlds ticked in this server tick. */
	private static final Set<WrapperWorld> tickedServerWorlds = new LinkedHashSet<WrapperWorld>();

	@SubscribeEvent
	public static void onWorldTick(TickEvent.WorldTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			WrapperWorld world = WrapperWorld.getWrapperFor(event.world);
			world.tick();
			tickedServerWorlds.add(world);
		}
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			for (WrapperWorld world : tickedServerWorlds) {
				world.updateAfterPlayers();
			}
			tickedServerWorlds.clear();
		}
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		WrapperWorld clientWorld = WrapperWorld.getWrapperFor(Minecraft.func_71410_x().field_71441_e);
		if (clientWorld != null) {
			if (event.phase == TickEvent.Phase.START) {
				clientWorld.tick();
			} else {
				clientWorld.updateAfterPlayers();
			}
		}
	}

	@SubscribeEvent
	public static void onRenderTick(TickEvent.RenderTickEvent event) {
		if (event.phase == TickEvent.Phase.START) {
			VehicleEntityCarrier.updateClientPlayerFrame(event.renderTickTime);
		}
	}
}
