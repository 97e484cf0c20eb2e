package privevel.mcinterface;

import privevel.sound.SoundInstance;

/**
 * Plays sounds on the client.
 */
public interface IInterfaceSound {
	/**
	 * Plays the sound once, where its entity is.
	 */
	void playQuickSound(SoundInstance sound);
}
