// Stand-in for Minecraft 1.12.2's NBTTagInt.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Unlike vanilla, it has no copy method and no getters for other number types.
 */
public class NBTTagInt extends NBTBase {
	private final int data;

	public NBTTagInt(int data) {
		this.data = data;
	}

	/** getInt */
	public int func_150287_d() {
		return data;
	}

	@Override
	public byte func_74732_a() {
		return 3;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException {
		output.writeInt(data);
	}

	@Override
	public String toString() {
		return String.valueOf(data);
	}
}
