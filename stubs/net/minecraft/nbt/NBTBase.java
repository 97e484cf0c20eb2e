// Stand-in for Minecraft 1.12.2's NBTBase: one tag of a compound.
package net.minecraft.nbt;

public abstract class NBTBase {
	/** getId: the tag type, 6 for a double and 10 for a compound. */
	public abstract byte func_74732_a();
}
