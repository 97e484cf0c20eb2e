// Stand-in for Minecraft 1.12.2's StatList: the stat registry and the vanilla stats the mod reads.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.text.TextComponentTranslation;

public class StatList {
	static final Map<String, StatBase> ID_TO_STAT_MAP = new HashMap<String, StatBase>();
	/** FLY_ONE_CM */
	public static final StatBase field_188104_p = new StatBasic("stat.flyOneCm", new TextComponentTranslation("stat.flyOneCm"), StatBase.field_75979_j).func_75966_h().func_75971_g();
	/** DEATHS */
	public static final StatBase field_188069_A = new StatBasic("stat.deaths", new TextComponentTranslation("stat.deaths")).func_75966_h().func_75971_g();

	/** getOneShotStat: the registered stat with that id, or null. */
	public static StatBase func_151177_a(String id) {
		return ID_TO_STAT_MAP.get(id);
	}
}
