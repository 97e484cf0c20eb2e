// Stand-in for Minecraft 1.12.2's StatBasic.
package net.minecraft.stats;

import net.minecraft.util.text.ITextComponent;

/**
 * Unlike vanilla, registering does not also add it to a list of basic stats.
 */
public class StatBasic extends StatBase {
	public StatBasic(String id, ITextComponent name, IStatType formatter) {
		super(id, name, formatter);
	}

	public StatBasic(String id, ITextComponent name) {
		super(id, name);
	}
}
