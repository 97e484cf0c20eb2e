// Stand-in for Minecraft 1.12.2's EntityPlayerMP: the server's player, with its stat file.
package net.minecraft.entity.player;

import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatisticsManagerServer;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {
	private final StatisticsManagerServer statsFile = new StatisticsManagerServer();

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
}
