// Stand-in for Minecraft 1.12.2's StatisticsManagerServer: a server player's stat file, kept in memory.
package net.minecraft.stats;

public class StatisticsManagerServer extends StatisticsManager {
}
