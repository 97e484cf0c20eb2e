// Stand-in for Minecraft 1.12.2's EnumSkyBlock: the two kinds of light, from the sky and from blocks.
package net.minecraft.world;

public enum EnumSkyBlock {
	SKY, BLOCK
}
