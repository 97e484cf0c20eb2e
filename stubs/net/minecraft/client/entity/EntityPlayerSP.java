// Stand-in for Minecraft 1.12.2's EntityPlayerSP: the client's own player.
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.world.World;

public class EntityPlayerSP extends AbstractClientPlayer {
	public EntityPlayerSP(World world) {
		super(world);
	}

	/** closeScreen: the server closes the menu too; the cursor's stack is dropped and the screen closes. */
	public void func_71053_j() {
		NetHandlerPlayServer.openConnections.get(0).processCloseWindow();
		field_71071_by.func_70437_b(ItemStack.field_190927_a);
		field_71070_bA = null;
		Minecraft.func_71410_x().func_147108_a(null);
	}
}
