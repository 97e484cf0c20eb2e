// Stand-in for Minecraft 1.12.2's GameSettings: the options the mod reads, at vanilla's defaults.
package net.minecraft.client.settings;

public class GameSettings {
	/** fovSetting: the view's field of view from top to bottom, in degrees. */
	public float field_74334_X = 70.0F;
	/** language */
	public String field_74363_ab = "en_us";
	/** keyBindUseItem: the right mouse button. */
	public final KeyBinding field_74313_G = new KeyBinding();
}
