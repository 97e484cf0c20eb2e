package privevel.systems;

/**
 * The text the mod shows players, in English.
 */
public final class LanguageSystem {
	/** Format of the pump's owner line, given the owner's name. */
	public static final LanguageEntry GUI_FUELPUMP_OWNER = new LanguageEntry("Owner: %s");
	public static final LanguageEntry GUI_FUELPUMP_UNKNOWN_OWNER = new LanguageEntry("Unknown");
	/** The targeting HUD's label while a gun acquires its target, and once it has. */
	public static final LanguageEntry GUI_TARGET_TRACKING = new LanguageEntry("TRACKING");
	public static final LanguageEntry GUI_TARGET_LOCKED = new LanguageEntry("LOCKED");

	public static class LanguageEntry {
		private final String value;

		public LanguageEntry(String value) {
			this.value = value;
		}

		public String getCurrentValue() {
			return value;
		}
	}
}
