// Stand-in for Minecraft 1.12.2's SoundHandler: the stand-in host has no sound, so it plays nothing.
package net.minecraft.client.audio;

public class SoundHandler {
	/** playSound */
	public void func_147682_a(ISound sound) {
	}
}
