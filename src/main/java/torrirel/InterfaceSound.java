/*
 * Plays a one-off sound at its entity's position: full volume, normal pitch, no repeat, master
 * category, with linear falloff by distance.
 */
package torrirel;

import privevel.mcinterface.IInterfaceSound;
import privevel.sound.SoundInstance;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

class InterfaceSound implements IInterfaceSound {
	@Override
	public void playQuickSound(SoundInstance sound) {
		Minecraft.func_71410_x().func_147118_V().func_147682_a(new PositionedSoundRecord(new ResourceLocation(sound.soundName), SoundCategory.MASTER, 1.0F, 1.0F, false, 0, ISound.AttenuationType.LINEAR, (float) sound.entity.position.x, (float) sound.entity.position.y, (float) sound.entity.position.z));
	}
}
