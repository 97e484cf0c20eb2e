// Stand-in for Minecraft 1.12.2's ISound: a sound to play.
package net.minecraft.client.audio;

public interface ISound {
	enum AttenuationType {
		LINEAR
	}
}
