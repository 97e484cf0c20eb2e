package privevel.systems;

import java.util.Locale;

import privevel.mcinterface.IWrapperNBT;

/**
 * Enum for personal vehicle statistics tracked per player.
 */
public enum VehicleStat {
    DISTANCE_DRIVEN("distance_driven", true),
    DISTANCE_AS_PASSENGER("distance_as_passenger", true),
    DISTANCE_FLOWN("distance_flown", true),
    VEHICLES_DESTROYED("vehicles_destroyed", false),
    FUEL_BURNED("fuel_burned", true),
    ENGINE_HOURS("engine_hours", false),
    HORRIFIC_ACCIDENTS("horrific_accidents", false),
    MOBS_RUN_OVER("mobs_run_over", false),
    PLAYERS_RUN_OVER("players_run_over", false);

    /**
     * Identifier of this stat, also used in its NBT remainder key.
     */
    public final String id;

    /**
     * Whether this stat is accrued in fractional amounts that are turned into
     * whole units via remainder accumulation.
     */
    public final boolean usesFractionalUnits;

    VehicleStat(String id, boolean usesFractionalUnits) {
        this.id = id;
        this.usesFractionalUnits = usesFractionalUnits;
    }

    /**
     * Adds the given delta to the player's persisted remainder for this stat
     * and returns the whole units that have become available.
     */
    public int accumulate(double amount, IWrapperNBT playerData) {
        // The key is built from id, so changing an id orphans remainders already saved.
        String key = "mts_stat_remainder_" + id;
        double total = playerData.getDouble(key) + amount;
        // The cast truncates toward zero and the fraction is stored for the next call, e.g. a
        // stored 0.7 plus 0.5 returns 1 and stores 0.2.
        int wholeUnits = (int) total;
        playerData.setDouble(key, total - wholeUnits);
        return wholeUnits;
    }

    /**
     * Formats an amount of fuel in millibuckets as buckets.
     */
    public static String formatFuel(int millibuckets) {
        // Locale.ROOT fixes the decimal point across locales; 1500 gives "1.5 B".
        return String.format(Locale.ROOT, "%.1f B", millibuckets / 1000.0);
    }

    /**
     * Formats engine time in ticks as hours, at 72000 ticks per hour.
     */
    public static String formatEngineHours(int ticks) {
        // 72000 is 20 ticks per second times 3600 seconds; 36000 ticks gives "0.50 h".
        return String.format(Locale.ROOT, "%.2f h", ticks / 72000.0);
    }

}
