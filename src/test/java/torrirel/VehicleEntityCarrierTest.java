package torrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static torrirel.StartedGame.assertAt;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import example.ExampleLauncher;
import privevel.baseclasses.Point3D;
import privevel.entities.instances.APart;
import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.entities.instances.PartSeat;
import privevel.entities.instances.VehicleEntityCarrier;
import privevel.items.instances.ItemVehicle;
import privevel.jsondefs.JSONPlayerAnimation.PlayerLimb;
import privevel.packloading.PackParser;
import privevel.rendering.PlayerAnimationSystem;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Each test uses a stretch of the world of its own, at z = 100, 200 and so on. The sample flatbed's floor is 4
 * wide with its top 1 above the vehicle's position; a wall 1 wide and 1 high stands on it from local z 1 to 2.
 */
public class VehicleEntityCarrierTest {
	private static ExampleLauncher game;
	private static WrapperWorld serverWorld;
	private static WrapperWorld clientWorld;

	@BeforeClass
	public static void startGame() throws Exception {
		game = StartedGame.start();
		serverWorld = WrapperWorld.getWrapperFor(game.serverWorld);
		clientWorld = WrapperWorld.getWrapperFor(game.clientWorld);
	}

	@After
	public void playersBackToTheOrigin() {
		game.serverPlayer.func_70107_b(0, 0, 0);
		game.clientPlayer.func_70107_b(0, 0, 0);
	}

	private static EntityVehicleF_Physics flatbed(WrapperWorld world, double z, double speed, double yawPerTick) {
		WrapperNBT data = new WrapperNBT(new NBTTagCompound());
		data.setPoint3d("position", new Point3D(0, 64, z));
		data.setPoint3d("motion", new Point3D(speed, 0, 0));
		data.setPoint3d("angularMotion", new Point3D(0, yawPerTick, 0));
		return ((ItemVehicle) PackParser.getItem("sample", "flatbed")).createEntity(world, data);
	}

	private static EntityPig pig(double x, double y, double z) {
		EntityPig pig = new EntityPig(game.serverWorld);
		pig.func_70107_b(x, y, z);
		game.serverWorld.func_72838_d(pig);
		return pig;
	}

	private static Point3D local(Entity entity, EntityVehicleF_Physics vehicle) {
		return new Point3D(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v).subtract(vehicle.position).reOrigin(vehicle.orientation);
	}

	@Test
	public void mobAndPlayerOnAMovingTurningVehicleStayOnItTurnedWithItOnBothSides() {
		EntityVehicleF_Physics serverVehicle = flatbed(serverWorld, 100, 0.5, 5);
		serverWorld.spawnEntity(serverVehicle);
		EntityVehicleF_Physics clientVehicle = (EntityVehicleF_Physics) clientWorld.getEntity(serverVehicle.uniqueUUID);
		EntityPig serverPig = pig(-1, 65, 99);
		Entity clientPig = game.clientWorld.field_72996_f.get(game.clientWorld.field_72996_f.size() - 1);
		assertEquals(serverPig.func_110124_au(), clientPig.func_110124_au());
		game.serverPlayer.func_70107_b(1, 65, 99);
		game.clientPlayer.func_70107_b(1, 65, 99);

		for (int tick = 1; tick <= 6; ++tick) {
			Point3D beforeTick = new Point3D(game.clientPlayer.field_70165_t, game.clientPlayer.field_70163_u, game.clientPlayer.field_70161_v);
			game.tick();
			game.frame(0.5F);
			assertAt(new Point3D(-1, 1, -1), local(serverPig, serverVehicle));
			assertAt(new Point3D(-1, 1, -1), local(clientPig, clientVehicle));
			assertAt(new Point3D(1, 1, -1), local(game.serverPlayer, serverVehicle));
			assertAt(new Point3D(1, 1, -1), local(game.clientPlayer, clientVehicle));
			assertEquals(5 * tick, serverPig.field_70177_z, 1e-3);
			assertEquals(5 * tick, serverPig.field_70761_aq, 1e-3);
			assertEquals(5 * tick, game.serverPlayer.field_70177_z, 1e-3);
			//The client's player turns over the frames: half of this tick's turn by the frame halfway through it.
			assertEquals(5 * tick - 2.5, game.clientPlayer.field_70177_z, 1e-3);
			//The view moves from where the player was before this tick's carry.
			assertEquals(beforeTick.x, game.clientPlayer.field_70142_S, 1e-9);
			assertEquals(beforeTick.z, game.clientPlayer.field_70136_U, 1e-9);
		}
		assertAt(serverVehicle.position, clientVehicle.position);
		assertEquals(3, serverVehicle.position.x, 0);
	}

	/**
	 * Counts the game's entities of the world that players of the mod's seats ride.
	 */
	private static long linkedSeats(World world) {
		return world.field_72996_f.stream().filter(entity -> entity instanceof BuilderEntityLinkedSeat).count();
	}

	@Test
	public void playerWhoRightClicksTheSeatOfAMovingFlatbedRidesItOnBothSidesPosedByItsGripsUntilSneakingOff() {
		EntityVehicleF_Physics serverVehicle = flatbed(serverWorld, 700, 0.5, 5);
		serverWorld.spawnEntity(serverVehicle);
		EntityVehicleF_Physics clientVehicle = (EntityVehicleF_Physics) clientWorld.getEntity(serverVehicle.uniqueUUID);
		APart serverSeat = serverVehicle.parts.get(0);
		APart clientSeat = clientVehicle.parts.get(0);
		WrapperPlayer serverPlayer = WrapperPlayer.getWrapperFor(game.serverPlayer);
		WrapperPlayer clientPlayer = WrapperPlayer.getWrapperFor(game.clientPlayer);

		//The player, carried on the flatbed's floor behind the passenger seat, looks down at the seat ahead of it
		//and right-clicks the flatbed.
		game.serverPlayer.func_70107_b(-1, 65, 698.8);
		game.clientPlayer.func_70107_b(-1, 65, 698.8);
		game.tick();
		game.frame(1);
		StartedGame.lookFrom(clientPlayer.getPosition().add(0, 1.62, 0), serverSeat.position);
		game.serverPlayer.func_70012_b(game.clientPlayer.field_70165_t, game.clientPlayer.field_70163_u, game.clientPlayer.field_70161_v, game.clientPlayer.field_70177_z, game.clientPlayer.field_70125_A);
		StartedGame.interact(serverVehicle);
		assertSame(serverSeat, serverPlayer.getEntityRiding());
		assertSame(clientSeat, clientPlayer.getEntityRiding());
		assertTrue(game.serverPlayer.func_184187_bx() instanceof BuilderEntityLinkedSeat);
		assertTrue(game.clientPlayer.func_184187_bx() instanceof BuilderEntityLinkedSeat);

		//The player sits in the seat, feet 0.35 below it, turned with it, and the seat's grips take the hands.
		for (int tick = 1; tick <= 6; ++tick) {
			game.tick();
			assertAt(clientSeat.position.copy().add(0, -0.35, 0), clientPlayer.getPosition());
			assertEquals(clientSeat.orientation.angles.y, game.clientPlayer.field_70761_aq, 1e-3);
		}
		assertTrue(PlayerAnimationSystem.getActiveLimbs(clientPlayer, 0).containsAll(Arrays.asList(PlayerLimb.armLeft, PlayerLimb.armRight)));
		//The server's player sits in the server's seat once the seat has moved there: at the tick's start.
		serverVehicle.motion.set(0, 0, 0);
		serverVehicle.angularMotion.set(0, 0, 0);
		game.tick();
		assertAt(serverSeat.position.copy().add(0, -0.35, 0), serverPlayer.getPosition());

		//Sneaking, the player gets off on both sides, and what the player sat on goes.
		game.serverPlayer.func_70095_a(true);
		game.tick();
		assertNull(serverSeat.rider);
		assertNull(clientSeat.rider);
		assertNull(game.serverPlayer.func_184187_bx());
		assertNull(game.clientPlayer.func_184187_bx());
		assertEquals(0, linkedSeats(game.serverWorld) + linkedSeats(game.clientWorld));
	}

	@Test
	public void anOccupiedSeatTakesNoOtherPlayerAndTheVehicleGoingFreesItsRiders() {
		EntityVehicleF_Physics serverVehicle = flatbed(serverWorld, 800, 0, 0);
		serverWorld.spawnEntity(serverVehicle);
		PartSeat seat = (PartSeat) serverVehicle.parts.get(0);
		EntityPlayerMP otherPlayer = new EntityPlayerMP(game.serverWorld);
		assertTrue(seat.interact(WrapperPlayer.getWrapperFor(game.serverPlayer)));
		assertFalse(seat.interact(WrapperPlayer.getWrapperFor(otherPlayer)));
		assertSame(WrapperPlayer.getWrapperFor(game.serverPlayer), seat.rider);
		assertNull(otherPlayer.func_184187_bx());

		serverVehicle.remove();
		assertNull(seat.rider);
		assertNull(game.serverPlayer.func_184187_bx());
		assertNull(game.clientPlayer.func_184187_bx());
		assertEquals(0, linkedSeats(game.serverWorld) + linkedSeats(game.clientWorld));
	}

	@Test
	public void entitiesStandWithinTheToleranceStayCarriedInTheAirBandAndLeaveWithTheVehicleMotion() {
		EntityVehicleF_Physics vehicle = flatbed(serverWorld, 200, 0.5, 0);
		EntityPig within = pig(-1, 65.1, 200);
		EntityPig above = pig(1, 65.15, 200);
		vehicle.update();
		assertAt(new Point3D(-0.5, 65, 200), new Point3D(within.field_70165_t, within.field_70163_u, within.field_70161_v));
		assertTrue(within.field_70122_E);
		assertAt(new Point3D(1, 65.15, 200), new Point3D(above.field_70165_t, above.field_70163_u, above.field_70161_v));

		//Once carried, an entity stays carried in the air up to 2 above the floor.
		within.field_70163_u = 67;
		vehicle.update();
		assertEquals(0, within.field_70165_t, 1e-9);
		assertFalse(within.field_70122_E);
		within.field_70163_u = 67.1;
		vehicle.update();
		assertEquals(0, within.field_70165_t, 1e-9);
		assertEquals(0.5, within.field_70159_w, 1e-9);
		assertEquals(0, within.field_70179_y, 1e-9);
	}

	@Test
	public void onlyShallowOverlapsArePushedOut() {
		EntityVehicleF_Physics vehicle = flatbed(serverWorld, 300, 0.5, 0);
		//Carried entities against the wall: 0.1 deep is pushed back to touch it, 0.6 deep is left.
		EntityPig shallow = pig(0, 65, 300.65);
		EntityPig deep = pig(0, 65, 301.15);
		//Entities on the ground beside the floor, which moves into them: 0.15 deep is pushed out, 0.75 is left.
		EntityPig beside = pig(2.8, 64, 300);
		EntityPig besideDeep = pig(2.2, 64, 300);
		vehicle.update();
		assertEquals(300.55, shallow.field_70161_v, 1e-6);
		assertEquals(301.15, deep.field_70161_v, 1e-9);
		assertEquals(2.95, beside.field_70165_t, 1e-6);
		assertEquals(2.2, besideDeep.field_70165_t, 1e-9);
	}

	@Test
	public void remotePositionsAreLerpedOverThreeTicksAndDroppedWhenStale() {
		EntityVehicleF_Physics vehicle = flatbed(clientWorld, 400, 0, 0);
		EntityPig pig = new EntityPig(game.clientWorld);
		pig.func_70107_b(0, 65, 400);
		vehicle.carrier.setRemotePosition(WrapperEntity.getWrapperFor(pig), new Point3D(1.5, 1, 0), true);
		for (double expected : new double[] { 0.5, 1, 1.5, 1.5 }) {
			vehicle.carrier.updateAfterPlayers();
			assertEquals(expected, pig.field_70165_t, 1e-9);
		}

		//Until more than 10 ticks pass without a new position, the entity is held there.
		for (int tick = 1; tick <= 11; ++tick) {
			pig.field_70165_t = 0;
			vehicle.update();
			vehicle.carrier.updateAfterPlayers();
			assertEquals(tick <= 10 ? 1.5 : 0, pig.field_70165_t, 1e-9);
		}
	}

	@Test
	public void clientPlayerYawTurnIsSpreadOverTheFramesAndFinishedByTheNextTick() {
		EntityVehicleF_Physics vehicle = flatbed(clientWorld, 500, 0, 10);
		game.clientPlayer.func_70107_b(1, 65, 500);
		game.clientPlayer.field_70177_z = 0;
		game.clientPlayer.field_70761_aq = 0;
		vehicle.update();
		assertEquals(0, game.clientPlayer.field_70177_z, 0);
		assertEquals(5, VehicleEntityCarrier.updateClientPlayerFrame(0.5F), 1e-4);
		assertEquals(3, VehicleEntityCarrier.updateClientPlayerFrame(0.8F), 1e-4);
		assertEquals(8, game.clientPlayer.field_70177_z, 1e-4);
		assertEquals(8, game.clientPlayer.field_70761_aq, 1e-4);
		vehicle.update();
		assertEquals(10, game.clientPlayer.field_70177_z, 1e-4);
	}

	@Test
	public void aVehicleRemovedWhileItCarriesTheClientPlayerTurnsThePlayerNoMore() {
		EntityVehicleF_Physics serverVehicle = flatbed(serverWorld, 900, 0, 10);
		serverWorld.spawnEntity(serverVehicle);
		game.serverPlayer.func_70107_b(1, 65, 900);
		game.clientPlayer.func_70107_b(1, 65, 900);
		game.tick();
		game.frame(0.5F);
		serverVehicle.remove();
		float yaw = game.clientPlayer.field_70177_z;
		game.frame(0.9F);
		game.frame(0.1F);
		assertEquals(yaw, game.clientPlayer.field_70177_z, 0);
	}
}
