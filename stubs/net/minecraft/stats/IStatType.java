// Stand-in for Minecraft 1.12.2's IStatType: how a stat's value is shown.
package net.minecraft.stats;

public interface IStatType {
	/** format */
	String func_75843_a(int number);
}
