// Stand-in for Minecraft 1.12.2's NBTTagString.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class NBTTagString extends NBTBase {
	private final String data;

	public NBTTagString(String data) {
		this.data = data;
	}

	/** getString */
	public String func_150285_a_() {
		return data;
	}

	@Override
	public byte func_74732_a() {
		return 8;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException {
		output.writeUTF(data);
	}

	/**
	 * Minecraft quotes and escapes the text; this stub gives it bare.
	 */
	@Override
	public String toString() {
		return String.valueOf(data);
	}
}
