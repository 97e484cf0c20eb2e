package torrirel;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Updates the mod's entities at the end of each tick: the server's worlds on their world ticks, the client's
 * world on the client's tick.
 */
public class TickHandler {
	@SubscribeEvent
	public static void onWorldTick(TickEvent.WorldTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			WrapperWorld.getWrapperFor(event.world).tick();
		}
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			WrapperWorld clientWorld = WrapperWorld.getWrapperFor(Minecraft.func_71410_x().field_71441_e);
			if (clientWorld != null) {
				clientWorld.tick();
			}
		}
	}
}
