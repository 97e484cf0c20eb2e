// Stand-in for Minecraft 1.12.2's SoundCategory: the volume setting a sound plays under.
package net.minecraft.util;

public enum SoundCategory {
	MASTER
}
