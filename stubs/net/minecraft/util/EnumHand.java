// Stand-in for Minecraft 1.12.2's EnumHand: the stand-in's players have no off hand.
package net.minecraft.util;

public enum EnumHand {
	MAIN_HAND
}
