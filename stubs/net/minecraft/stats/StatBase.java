// Stand-in for Minecraft 1.12.2's StatBase: registration and formatting as vanilla does them.
package net.minecraft.stats;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import net.minecraft.util.text.ITextComponent;

public class StatBase {
	private static final NumberFormat numberFormat = NumberFormat.getIntegerInstance(Locale.US);
	private static final DecimalFormat decimalFormat = new DecimalFormat("########0.00", DecimalFormatSymbols.getInstance(Locale.US));
	/** simpleStatType */
	public static IStatType field_75980_h = number -> numberFormat.format(number);
	/** distanceStatType: the value is in centimetres. */
	public static IStatType field_75979_j = number -> {
		double metres = number / 100.0D;
		double kilometres = metres / 1000.0D;
		if (kilometres > 0.5D) {
			return decimalFormat.format(kilometres) + " km";
		}
		return metres > 0.5D ? decimalFormat.format(metres) + " m" : number + " cm";
	};

	/** statId */
	public final String field_75975_e;
	private final ITextComponent statName;
	private final IStatType formatter;

	public StatBase(String id, ITextComponent name, IStatType formatter) {
		this.field_75975_e = id;
		this.statName = name;
		this.formatter = formatter;
	}

	public StatBase(String id, ITextComponent name) {
		this(id, name, field_75980_h);
	}

	/** initIndependentStat: nothing in the stand-in tells independent stats apart. */
	public StatBase func_75966_h() {
		return this;
	}

	/** registerStat: a second stat with the same id is refused. */
	public StatBase func_75971_g() {
		if (StatList.ID_TO_STAT_MAP.containsKey(field_75975_e)) {
			throw new RuntimeException("Duplicate stat id: \"" + StatList.ID_TO_STAT_MAP.get(field_75975_e).statName.func_150260_c() + "\" and \"" + statName.func_150260_c() + "\" at id " + field_75975_e);
		}
		StatList.ID_TO_STAT_MAP.put(field_75975_e, this);
		return this;
	}

	/** format */
	public String func_75968_a(int number) {
		return formatter.func_75843_a(number);
	}
}
