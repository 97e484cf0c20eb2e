/*
 * Registers one Minecraft statistic for each VehicleStat and adds vehicle amounts to server-side
 * players. award looks stats up in the map that initialize fills, so initialize must run first.
 * Stats with fractional units collect partial amounts in the player's persisted NBT and award only
 * whole units.
 */
package torrirel;

import java.util.EnumMap;
import java.util.Map;

import privevel.systems.VehicleStat;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.stats.IStatType;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatBasic;
import net.minecraft.stats.StatList;
import net.minecraft.util.text.TextComponentTranslation;

final class VehicleStatistics {
    private static final Map<VehicleStat, StatBase> STATS = new EnumMap<>(VehicleStat.class);

    static void initialize() {
        for (VehicleStat stat : VehicleStat.values()) {
            String id = "stat.mts." + stat.id;
            // Every stat id takes the form stat.mts. followed by the VehicleStat id, and that id
            // is also its translation key.
            STATS.put(stat, new StatBasic(id, new TextComponentTranslation(id), formatter(stat)).func_75966_h().func_75971_g());
        }
    }

    private static IStatType formatter(VehicleStat stat) {
        // The three distance stats share one formatter; fuel and engine hours use formatters from
        // VehicleStat, and every other stat uses the default formatter.
        switch (stat) {
            case DISTANCE_DRIVEN:
            case DISTANCE_AS_PASSENGER:
            case DISTANCE_FLOWN:
                return StatBase.field_75979_j;
            case FUEL_BURNED:
                return VehicleStat::formatFuel;
            case ENGINE_HOURS:
                return VehicleStat::formatEngineHours;
            default:
                return StatBase.field_75980_h;
        }
    }

    static void award(EntityPlayer player, VehicleStat stat, double amount) {
        // Only server-side players get awards, and NaN, infinite, zero or negative amounts are
        // ignored.
        if (!(player instanceof EntityPlayerMP) || !Double.isFinite(amount) || amount <= 0) {
            return;
        }

        // For whole-unit stats the fraction is dropped, so 2.7 awards 2 and 0.4 awards nothing.
        int units = (int) amount;
        if (stat.usesFractionalUnits) {
            NBTTagCompound data = player.getEntityData();
            // Tag type 10 is a compound; it is created when absent so accumulate always gets a
            // compound to read and write.
            if (!data.func_150297_b("PlayerPersisted", 10)) {
                data.func_74782_a("PlayerPersisted", new NBTTagCompound());
            }
            units = stat.accumulate(amount, new WrapperNBT(data.func_74775_l("PlayerPersisted")));
        }

        if (units <= 0) {
            //No whole unit to award yet.
            return;
        }

        player.func_71064_a(STATS.get(stat), units);
        if (stat == VehicleStat.DISTANCE_FLOWN) {
            //Also award the matching vanilla stat with the same value.
            player.func_71064_a(StatList.field_188104_p, units);
        }
    }

    static int getDeathCount(EntityPlayer player) {
        // Non-server players always report zero deaths.
        return player instanceof EntityPlayerMP ? ((EntityPlayerMP) player).func_147099_x().func_77444_a(StatList.field_188069_A) : 0;
    }
}
