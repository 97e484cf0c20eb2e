// Stand-in for Minecraft 1.12.2's NetHandlerPlayServer: the server's end of a client's connection, for its player,
// and its handling of the packets of the client's actions. After a click or button of the open menu the server
// sends all its slots, which leaves the client with what vanilla's packets of the changed slots would.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.ClickType;
import net.minecraft.util.EnumHand;

public class NetHandlerPlayServer {
	/** Stand-in: the connections of the clients that joined, in the order they joined. */
	public static final List<NetHandlerPlayServer> openConnections = new ArrayList<NetHandlerPlayServer>();

	/** player */
	public final EntityPlayerMP field_147369_b;

	public NetHandlerPlayServer(EntityPlayerMP player) {
		this.field_147369_b = player;
		player.field_71135_a = this;
		openConnections.add(this);
	}

	/** CPacketClickWindow */
	public void processClickWindow(int windowId, int slotId, int mouseButton, ClickType type) {
		if (field_147369_b.field_71070_bA != null && field_147369_b.field_71070_bA.field_75152_c == windowId) {
			field_147369_b.field_71070_bA.func_184996_a(slotId, mouseButton, type, field_147369_b);
			field_147369_b.func_71120_a(field_147369_b.field_71070_bA);
		}
	}

	/** CPacketEnchantItem */
	public void processEnchantItem(int windowId, int button) {
		if (field_147369_b.field_71070_bA != null && field_147369_b.field_71070_bA.field_75152_c == windowId) {
			field_147369_b.field_71070_bA.func_75140_a(field_147369_b, button);
			field_147369_b.func_71120_a(field_147369_b.field_71070_bA);
		}
	}

	/** CPacketCloseWindow */
	public void processCloseWindow() {
		field_147369_b.func_71128_l();
	}

	/** CPacketUseEntity, interacting */
	public void processUseEntity(int entityId, EnumHand hand) {
		Entity entity = field_147369_b.field_70170_p.func_73045_a(entityId);
		if (entity != null) {
			entity.func_184230_a(field_147369_b, hand);
		}
	}

	/** CPacketPlayerTryUseItem */
	public void processTryUseItem(EnumHand hand) {
		if (!field_147369_b.func_184586_b(hand).func_190926_b()) {
			field_147369_b.func_184586_b(hand).func_77957_a(field_147369_b.field_70170_p, field_147369_b, hand);
		}
	}
}
