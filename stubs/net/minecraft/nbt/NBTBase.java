// Stand-in for Minecraft 1.12.2's NBTBase: one tag of a compound. The stand-in's leaf tags never change once
// made, so copies share them, and tags of one type are equal when their values print the same.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase {
	/** getId: the tag type, 6 for a double and 10 for a compound. */
	public abstract byte func_74732_a();

	/** write: the tag's value in vanilla's binary form. */
	abstract void func_74734_a(DataOutput output) throws IOException;

	@Override
	public boolean equals(Object other) {
		return other instanceof NBTBase && ((NBTBase) other).func_74732_a() == func_74732_a() && other.toString().equals(toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
