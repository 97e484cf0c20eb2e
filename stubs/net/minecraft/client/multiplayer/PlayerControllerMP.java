// Stand-in for Minecraft 1.12.2's PlayerControllerMP: the client player's actions. Each is sent to the server
// first, which in one process handles it at once, and then done on the client as vanilla does; a menu click,
// as vanilla's, is done on the client first, so the slots the server then sends back are not clicked again.
package net.minecraft.client.multiplayer;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class PlayerControllerMP {
	private static NetHandlerPlayServer connection() {
		return NetHandlerPlayServer.openConnections.get(0);
	}

	/** windowClick */
	public ItemStack func_187098_a(int windowId, int slotId, int mouseButton, ClickType type, EntityPlayer player) {
		ItemStack result = player.field_71070_bA.func_184996_a(slotId, mouseButton, type, player);
		connection().processClickWindow(windowId, slotId, mouseButton, type);
		return result;
	}

	/** sendEnchantPacket: a button of the open menu. */
	public void func_78756_a(int windowId, int button) {
		connection().processEnchantItem(windowId, button);
	}

	/** interactWithEntity */
	public void func_187097_a(EntityPlayer player, Entity target, EnumHand hand) {
		connection().processUseEntity(target.func_145782_y(), hand);
		target.func_184230_a(player, hand);
	}

	/** processRightClick: using the held item. */
	public void func_187101_a(EntityPlayer player, World world, EnumHand hand) {
		connection().processTryUseItem(hand);
		if (!player.func_184586_b(hand).func_190926_b()) {
			player.func_184586_b(hand).func_77957_a(world, player, hand);
		}
	}
}
