// Stand-in for Minecraft 1.12.2's StatisticsManager: a player's stat values.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;

public class StatisticsManager {
	private final Map<StatBase, Integer> statsData = new HashMap<StatBase, Integer>();

	/** increaseStat */
	public void func_150871_b(EntityPlayer player, StatBase stat, int amount) {
		statsData.put(stat, func_77444_a(stat) + amount);
	}

	/** readStat: 0 for a stat never set. */
	public int func_77444_a(StatBase stat) {
		Integer value = statsData.get(stat);
		return value == null ? 0 : value;
	}
}
