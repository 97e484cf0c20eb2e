package torrirel;

import org.lwjgl.opengl.GL11;

import privevel.guis.instances.GUIHUD;
import privevel.mcinterface.IWrapperPlayer;
import privevel.systems.ControlSystem;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Shows the HUD while the client's player is in a world: at the end of each client tick the player's timed action
 * and the HUD are updated, and at the end of each render frame the HUD is drawn over it, in GUI space.
 */
public class HUDRenderHandler {
	private static GUIHUD hud;

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			Minecraft client = Minecraft.func_71410_x();
			IWrapperPlayer player = WrapperPlayer.getWrapperFor(client.field_71439_g);
			if (player != null && client.field_71441_e != null) {
				if (hud == null) {
					hud = new GUIHUD();
					hud.setupComponentsInit(client.field_71443_c / 2, client.field_71440_d / 2);
				}
				ControlSystem.updateTimedAction(player, client.field_71474_y.field_74313_G.func_151470_d());
				hud.update(player);
			} else {
				hud = null;
			}
		}
	}

	@SubscribeEvent
	public static void onRenderTick(TickEvent.RenderTickEvent event) {
		if (event.phase == TickEvent.Phase.END && hud != null) {
			//GUI space has y up: turned over, the screen's points below its top have negative y.
			GL11.glPushMatrix();
			GL11.glScalef(1, -1, 1);
			hud.render(0, 0, event.renderTickTime);
			GL11.glPopMatrix();
		}
	}
}
