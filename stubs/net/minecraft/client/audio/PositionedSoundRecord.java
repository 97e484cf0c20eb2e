// Stand-in for Minecraft 1.12.2's PositionedSoundRecord: a sound played at a point.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public class PositionedSoundRecord implements ISound {
	public PositionedSoundRecord(ResourceLocation soundID, SoundCategory category, float volume, float pitch, boolean repeat, int repeatDelay, ISound.AttenuationType attenuationType, float x, float y, float z) {
	}
}
