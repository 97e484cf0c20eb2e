// Stand-in for Minecraft 1.12.2's KeyBinding: whether its key is held.
package net.minecraft.client.settings;

public class KeyBinding {
	/** Stand-in: true while the key is held; the game sets it from the keyboard and mouse. */
	public boolean pressed;

	/** isKeyDown */
	public boolean func_151470_d() {
		return pressed;
	}
}
