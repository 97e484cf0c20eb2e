// Stand-in for Minecraft 1.12.2's NBTTagCompound: named tags, read back as vanilla does (0 or a new compound when absent).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
	private final Map<String, NBTBase> tagMap = new HashMap<String, NBTBase>();

	@Override
	public byte func_74732_a() {
		return 10;
	}

	/** hasKey with a type */
	public boolean func_150297_b(String key, int type) {
		NBTBase tag = tagMap.get(key);
		return tag != null && tag.func_74732_a() == type;
	}

	/** setTag */
	public void func_74782_a(String key, NBTBase value) {
		tagMap.put(key, value);
	}

	/** getCompoundTag: a new, unattached compound when absent. */
	public NBTTagCompound func_74775_l(String key) {
		return func_150297_b(key, 10) ? (NBTTagCompound) tagMap.get(key) : new NBTTagCompound();
	}

	/** setDouble */
	public void func_74780_a(String key, double value) {
		tagMap.put(key, new NBTTagDouble(value));
	}

	/** setString */
	public void func_74778_a(String key, String value) {
		tagMap.put(key, new NBTTagString(value));
	}

	/** setInteger */
	public void func_74768_a(String key, int value) {
		tagMap.put(key, new NBTTagInt(value));
	}

	/** getString: "" when absent. */
	public String func_74779_i(String key) {
		return func_150297_b(key, 8) ? ((NBTTagString) tagMap.get(key)).func_150285_a_() : "";
	}

	/** getDouble */
	public double func_74769_h(String key) {
		return func_150297_b(key, 6) ? ((NBTTagDouble) tagMap.get(key)).func_150286_g() : 0.0D;
	}

	/** getInteger */
	public int func_74762_e(String key) {
		return func_150297_b(key, 3) ? ((NBTTagInt) tagMap.get(key)).func_150287_d() : 0;
	}

	/** copy: nested compounds are copied, leaf tags shared as they never change. */
	public NBTTagCompound func_74737_b() {
		NBTTagCompound copy = new NBTTagCompound();
		tagMap.forEach((key, tag) -> copy.tagMap.put(key, tag instanceof NBTTagCompound ? ((NBTTagCompound) tag).func_74737_b() : tag));
		return copy;
	}

	/** write: the tags in NBT's binary form, as packets carry them. */
	@Override
	public void func_74734_a(DataOutput output) throws IOException {
		for (Map.Entry<String, NBTBase> entry : tagMap.entrySet()) {
			output.writeByte(entry.getValue().func_74732_a());
			output.writeUTF(entry.getKey());
			entry.getValue().func_74734_a(output);
		}
		output.writeByte(0);
	}

	/** read: the tags written by write, up to its end tag. */
	public void func_152446_a(DataInput input) throws IOException {
		for (byte type = input.readByte(); type != 0; type = input.readByte()) {
			String key = input.readUTF();
			switch (type) {
				case 3: tagMap.put(key, new NBTTagInt(input.readInt())); break;
				case 6: tagMap.put(key, new NBTTagDouble(input.readDouble())); break;
				case 8: tagMap.put(key, new NBTTagString(input.readUTF())); break;
				default: NBTTagCompound compound = new NBTTagCompound(); compound.func_152446_a(input); tagMap.put(key, compound);
			}
		}
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof NBTTagCompound && tagMap.equals(((NBTTagCompound) other).tagMap);
	}

	@Override
	public int hashCode() {
		return tagMap.hashCode();
	}
}
