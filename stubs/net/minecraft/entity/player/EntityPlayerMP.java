// Stand-in for Minecraft 1.12.2's EntityPlayerMP: the server's player, with its stat file. It sends the slots of
// its open menu to its client, if it has one, whose open menu of the same window takes them.
package net.minecraft.entity.player;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatisticsManagerServer;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {
	private final StatisticsManagerServer statsFile = new StatisticsManagerServer();
	/** connection: the client's, null for a player no client plays. */
	public NetHandlerPlayServer field_71135_a;

	public EntityPlayerMP(World world) {
		super(world);
	}

	@Override
	public void func_71064_a(StatBase stat, int amount) {
		if (stat != null) {
			statsFile.func_150871_b(this, stat, amount);
		}
	}

	/** getStatFile */
	public StatisticsManagerServer func_147099_x() {
		return statsFile;
	}

	/** sendContainerToPlayer: every slot, then the stack on the cursor. */
	public void func_71120_a(Container container) {
		Container open = field_71135_a != null ? Minecraft.func_71410_x().field_71439_g.field_71070_bA : null;
		if (open != null && open.field_75152_c == container.field_75152_c) {
			List<ItemStack> stacks = container.func_75138_a();
			for (int i = 0; i < stacks.size(); ++i) {
				open.func_75141_a(i, stacks.get(i).func_77946_l());
			}
			Minecraft.func_71410_x().field_71439_g.field_71071_by.func_70437_b(field_71071_by.func_70445_o().func_77946_l());
		}
	}
}
