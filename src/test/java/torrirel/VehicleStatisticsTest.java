/*
 * Checks how vehicle statistics reach a player's stat file. Fractional amounts build up in a
 * remainder kept in the player's PlayerPersisted compound until a whole unit is reached, some
 * stats truncate instead, and invalid amounts are dropped. Riders of a moving vehicle are credited
 * by seat and by whether the vehicle is on the ground. One game is started for the whole class,
 * and each test gets a fresh server player and wrapper, so every count starts at zero.
 */
package torrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import example.ExampleLauncher;
import privevel.baseclasses.Point3D;
import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.items.instances.ItemVehicle;
import privevel.mcinterface.IWrapperPlayer;
import privevel.packloading.PackParser;
import privevel.systems.VehicleStat;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.stats.StatList;
import net.minecraft.util.math.BlockPos;

public class VehicleStatisticsTest {
	/**
	 * Shared by all tests; startGame runs once before any of them.
	 */
	private static ExampleLauncher game;
	private EntityPlayerMP player;
	private IWrapperPlayer wrapper;

	@BeforeClass
	public static void startGame() throws Exception {
		game = StartedGame.start();
	}

	@Before
	public void newPlayer() {
		// A new player per test keeps stat counts and persisted remainders from carrying over
		// between tests.
		player = new EntityPlayerMP(game.serverWorld);
		wrapper = WrapperPlayer.getWrapperFor(player);
	}

	private int read(VehicleStat stat) {
		// Reads the count of the stat registered as "stat.mts." plus the stat's id from this
		// player's stat file.
		return player.func_147099_x().func_77444_a(StatList.func_151177_a("stat.mts." + stat.id));
	}

	private NBTTagCompound persisted() {
		// The compound where awardStat keeps fractional remainders, one key per stat, such as
		// mts_stat_remainder_distance_flown.
		return player.getEntityData().func_74775_l("PlayerPersisted");
	}

	@Test
	public void flownDistanceAccruesWithItsRemainderAndCountsForTheVanillaStat() {
		wrapper.awardStat(VehicleStat.DISTANCE_FLOWN, 150.5);
		assertEquals(150, read(VehicleStat.DISTANCE_FLOWN));
		assertEquals(0.5, persisted().func_74769_h("mts_stat_remainder_distance_flown"), 1e-9);
		// 0.5 left over plus 0.7 makes 1.2, so one more unit is awarded (151) and 0.2 stays as the
		// remainder.
		wrapper.awardStat(VehicleStat.DISTANCE_FLOWN, 0.7);
		assertEquals(151, read(VehicleStat.DISTANCE_FLOWN));
		// The same whole units also go to a vanilla stat.
		assertEquals(151, player.func_147099_x().func_77444_a(StatList.field_188104_p));
		assertEquals(0.2, persisted().func_74769_h("mts_stat_remainder_distance_flown"), 1e-9);
	}

	@Test
	public void ridersGetTheDistanceTheirVehicleMovesInCentimetres() {
		WrapperWorld world = WrapperWorld.getWrapperFor(game.serverWorld);
		WrapperNBT data = new WrapperNBT(new NBTTagCompound());
		data.setPoint3d("position", new Point3D(2000.5, 64, 0.5));
		data.setPoint3d("motion", new Point3D(0.5, 0, 0));
		EntityVehicleF_Physics vehicle = ((ItemVehicle) PackParser.getItem("sample", "flatbed")).createEntity(world, data);
		world.spawnEntity(vehicle);
		//The first seat's rider drives; the other seat's, in the flatbed's last slot, is a passenger.
		vehicle.getDriverSeat().setRider(wrapper, true);
		EntityPlayerMP passenger = new EntityPlayerMP(game.serverWorld);
		vehicle.parts.get(3).setRider(WrapperPlayer.getWrapperFor(passenger), true);

		//On the ground the driver drives; once off it, the driver flies.
		game.serverWorld.func_175656_a(new BlockPos(2001, 63, 0), Blocks.field_150348_b.func_176223_P());
		// Each tick moves the vehicle 0.5, which is counted as 50. The first move runs along x
		// over the placed block, so it counts as driving; the second runs upward with the vehicle
		// off the ground, so it counts as flying.
		game.tick();
		vehicle.motion.set(0, 0.5, 0);
		game.tick();
		assertEquals(50, read(VehicleStat.DISTANCE_DRIVEN));
		assertEquals(50, read(VehicleStat.DISTANCE_FLOWN));
		// The passenger is credited for both moves, 50 + 50 = 100, while the driver gets nothing
		// as a passenger.
		assertEquals(100, passenger.func_147099_x().func_77444_a(StatList.func_151177_a("stat.mts.distance_as_passenger")));
		assertEquals(0, read(VehicleStat.DISTANCE_AS_PASSENGER));
	}

	@Test
	public void statsShowInTheirOwnFormats() {
		// The display scales differ: 1500 shows as 1.5, 72000 counts make an hour, 100 make a
		// metre, and plain counts get digit grouping.
		assertEquals("1.5 B", StatList.func_151177_a("stat.mts.fuel_burned").func_75968_a(1500));
		assertEquals("0.50 h", StatList.func_151177_a("stat.mts.engine_hours").func_75968_a(36000));
		assertEquals("1.50 m", StatList.func_151177_a("stat.mts.distance_driven").func_75968_a(150));
		assertEquals("1,234", StatList.func_151177_a("stat.mts.mobs_run_over").func_75968_a(1234));
	}

	@Test
	public void fractionsBelowAWholeUnitAwardNothingUntilTheyAddUp() {
		wrapper.awardStat(VehicleStat.FUEL_BURNED, 0.4);
		wrapper.awardStat(VehicleStat.FUEL_BURNED, 0.4);
		assertEquals(0, read(VehicleStat.FUEL_BURNED));
		// 0.4 + 0.4 = 0.8 awards nothing; the third 0.4 brings the total to 1.2, which awards 1.
		wrapper.awardStat(VehicleStat.FUEL_BURNED, 0.4);
		assertEquals(1, read(VehicleStat.FUEL_BURNED));
	}

	@Test
	public void wholeUnitStatsTruncateAndKeepNoRemainder() {
		wrapper.awardStat(VehicleStat.ENGINE_HOURS, 2.7);
		// 2.7 gives 2 and 0.9 gives 0, with no carry, so the total is 2 rather than 3. No
		// PlayerPersisted compound is created (10 is the NBT compound type).
		wrapper.awardStat(VehicleStat.ENGINE_HOURS, 0.9);
		assertEquals(2, read(VehicleStat.ENGINE_HOURS));
		assertFalse(player.getEntityData().func_150297_b("PlayerPersisted", 10));
	}

	@Test
	public void nanInfiniteZeroAndNegativeAmountsAreIgnored() {
		for (double amount : new double[] { Double.NaN, Double.POSITIVE_INFINITY, 0, -5.5 }) {
			wrapper.awardStat(VehicleStat.DISTANCE_DRIVEN, amount);
		}
		// NaN, infinity, zero and negative amounts leave no count and no remainder behind.
		assertEquals(0, read(VehicleStat.DISTANCE_DRIVEN));
		assertFalse(player.getEntityData().func_150297_b("PlayerPersisted", 10));
	}

	@Test
	public void deathsAreReadFromTheServerPlayersStatFile() {
		// Records 3 on the stat that getDeathCount reads.
		player.func_71064_a(StatList.field_188069_A, 3);
		assertEquals(3, wrapper.getDeathCount());
	}

	@Test
	public void playersNotOnTheServerGetNoAwardAndNoDeaths() {
		IWrapperPlayer clientWrapper = WrapperPlayer.getWrapperFor(game.clientPlayer);
		// A client-side player has no server stat file, so the award is dropped and the death
		// count reads 0.
		clientWrapper.awardStat(VehicleStat.DISTANCE_AS_PASSENGER, 500);
		assertFalse(game.clientPlayer.getEntityData().func_150297_b("PlayerPersisted", 10));
		assertEquals(0, clientWrapper.getDeathCount());
	}
}
