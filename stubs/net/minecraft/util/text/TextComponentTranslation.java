// Stand-in for Minecraft 1.12.2's TextComponentTranslation: a translation key and its format arguments. The stand-in has no language files, so the key is its text.
package net.minecraft.util.text;

public class TextComponentTranslation implements ITextComponent {
	private final String key;
	private final Object[] formatArgs;

	public TextComponentTranslation(String key, Object... formatArgs) {
		this.key = key;
		this.formatArgs = formatArgs;
	}

	@Override
	public String func_150260_c() {
		return formatArgs.length == 0 ? key : String.format(key, formatArgs);
	}
}
