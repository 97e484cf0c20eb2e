// Stand-in for Minecraft 1.12.2's NBTTagCompound: named tags, read back as vanilla does (0 or a new compound when absent).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
	private final Map<String, NBTBase> tagMap = new HashMap<String, NBTBase>();

	@Override
	public byte func_74732_a() {
		return 10;
	}

	/** hasKey with a type; 99 matches any number. */
	public boolean func_150297_b(String key, int type) {
		NBTBase tag = tagMap.get(key);
		return tag != null && (tag.func_74732_a() == type || (type == 99 && tag instanceof NBTTagDouble));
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

	/** getString: "" when absent. */
	public String func_74779_i(String key) {
		return func_150297_b(key, 8) ? ((NBTTagString) tagMap.get(key)).func_150285_a_() : "";
	}

	/** getDouble */
	public double func_74769_h(String key) {
		return func_150297_b(key, 99) ? ((NBTTagDouble) tagMap.get(key)).func_150286_g() : 0.0D;
	}
}
