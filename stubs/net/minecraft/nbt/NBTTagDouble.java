// Stand-in for Minecraft 1.12.2's NBTTagDouble.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class NBTTagDouble extends NBTBase {
	private final double data;

	public NBTTagDouble(double data) {
		this.data = data;
	}

	/** getDouble */
	public double func_150286_g() {
		return data;
	}

	@Override
	public byte func_74732_a() {
		return 6;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException {
		output.writeDouble(data);
	}

	/**
	 * Minecraft appends "d" to the number; this stub gives the bare number.
	 */
	@Override
	public String toString() {
		return String.valueOf(data);
	}
}
