package privevel.sound;

import privevel.entities.components.AEntityB_Existing;

/**
 * A sound an entity makes.
 */
public class SoundInstance {
	public final AEntityB_Existing entity;
	/** The sound, as "domain:name". */
	public final String soundName;

	public SoundInstance(AEntityB_Existing entity, String soundName) {
		this.entity = entity;
		this.soundName = soundName;
	}
}
