package torrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static torrirel.StartedGame.assertAt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.Gson;

import example.ExampleLauncher;
import privevel.baseclasses.Point3D;
import privevel.baseclasses.RotationMatrix;
import privevel.entities.instances.APart;
import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.items.instances.ItemVehicle;
import privevel.jsondefs.JSONVehicle;
import privevel.jsondefs.JSONPlayerAnimation.PlayerLimb;
import privevel.packloading.PackParser;
import privevel.rendering.PlayerAnimationSystem;
import privevel.rendering.PlayerAnimationSystem.PlayerLimbPose;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

/**
 * The sample flatbed's seat, in slot 0 at (1, 1, 0), has grips for both hands on a wheel at (1.2, 1.9, 0.6) and
 * (0.8, 1.9, 0.6). Whoever opens or closes its door reaches with the right hand for the door's handle, at
 * (-0.55, 1.5, 1.85) while the door is shut; the door turns 90 degrees of yaw about (-0.5, 0, 1) as it opens.
 */
public class PlayerAnimationTest {
	private static ExampleLauncher game;
	private static WrapperWorld serverWorld;
	private static WrapperWorld clientWorld;
	private static WrapperPlayer clientPlayer;
	private EntityVehicleF_Physics vehicle;

	/**
	 * Removes the test's vehicle, with its seat, from the worlds.
	 */
	@After
	public void removeVehicle() {
		vehicle.remove();
		game.tick();
	}

	@BeforeClass
	public static void startGame() throws Exception {
		game = StartedGame.start();
		serverWorld = WrapperWorld.getWrapperFor(game.serverWorld);
		clientWorld = WrapperWorld.getWrapperFor(game.clientWorld);
		clientPlayer = WrapperPlayer.getWrapperFor(game.clientPlayer);
	}

	/**
	 * Returns where the limb's far end is, by its pose, from the feet of the player drawn at the pose's frame: x to
	 * the player's left, y up, z ahead. An arm's hand sits a pixel off its axis, and its box starts 2 pixels above
	 * its pivot.
	 */
	private static Point3D reach(PlayerLimbPose pose, PlayerLimb limb) {
		boolean arm = limb == PlayerLimb.armLeft || limb == PlayerLimb.armRight;
		double side = limb == PlayerLimb.armLeft || limb == PlayerLimb.legLeft ? 1 : -1;
		double length = pose.lengthScale * 0.75 - (arm ? 0.125 : 0);
		double handX = arm ? side / 16 : 0;
		double y = -length * Math.cos(pose.rotationX);
		double z = -length * Math.sin(pose.rotationX);
		double x = handX * Math.cos(pose.rotationY) - z * Math.sin(pose.rotationY);
		z = handX * Math.sin(pose.rotationY) + z * Math.cos(pose.rotationY);
		return new Point3D(side * (arm ? 5 : 1.9) / 16 + x, (arm ? 1.376 : 0.751) + y, z).scale(15.0 / 16);
	}

	private static PlayerLimbPose pose(WrapperPlayer player, PlayerLimb limb) {
		PlayerLimbPose pose = new PlayerLimbPose();
		assertTrue(limb.name(), PlayerAnimationSystem.getPose(player, limb, 0, pose));
		return pose;
	}

	private static Point3D world(EntityVehicleF_Physics vehicle, Point3D local) {
		return local.copy().rotate(vehicle.orientation).add(vehicle.position);
	}

	private static void placePlayer(EntityPlayer player, Point3D position) {
		player.func_70107_b(position.x, position.y, position.z);
	}

	@Test
	public void seatedPlayerGripsTheWheelAndWhoeverOpensTheDoorReachesForItsHandle() {
		WrapperNBT data = new WrapperNBT(new NBTTagCompound());
		data.setPoint3d("position", new Point3D(0, 64, 600));
		data.setPoint3d("angles", new Point3D(0, 30, 0));
		EntityVehicleF_Physics serverVehicle = ((ItemVehicle) PackParser.getItem("sample", "flatbed")).createEntity(serverWorld, data);
		serverWorld.spawnEntity(serverVehicle);
		vehicle = (EntityVehicleF_Physics) clientWorld.getEntity(serverVehicle.uniqueUUID);
		APart seat = vehicle.parts.get(0);
		assertSame(seat, clientWorld.getEntity(serverVehicle.parts.get(0).uniqueUUID));
		serverVehicle.parts.get(0).setRider(WrapperPlayer.getWrapperFor(game.serverPlayer), true);
		assertSame(seat, clientPlayer.getEntityRiding());

		//The hands blend onto the wheel over the grips' 5 ticks, drawn by the game with the mod's pose.
		RenderPlayer renderer = (RenderPlayer) Minecraft.func_71410_x().func_175598_ae().<AbstractClientPlayer> func_78713_a(game.clientPlayer);
		ModelPlayer model = renderer.func_177087_b();
		game.tick();
		renderer.func_76986_a(game.clientPlayer, 0, 0, 0, 0, 0);
		assertEquals(0, pose(clientPlayer, PlayerLimb.armRight).blend, 0);
		assertEquals(0, model.field_178723_h.field_78795_f, 0);
		for (int tick = 0; tick < 5; ++tick) {
			game.tick();
		}
		renderer.func_76986_a(game.clientPlayer, 0, 0, 0, 0, 0);
		PlayerLimbPose right = pose(clientPlayer, PlayerLimb.armRight);
		assertEquals(1, right.blend, 0);
		assertEquals(right.rotationX, model.field_178723_h.field_78795_f, 1e-6);
		assertEquals(right.rotationY, model.field_178723_h.field_78796_g, 1e-6);
		assertTrue(model.field_178723_h.field_78806_j);
		assertEquals(0, model.field_178721_j.field_78795_f, 0);
		Point3D seatOffset = new Point3D(0, clientPlayer.getSeatOffset(), 0);
		assertAt(new Point3D(-0.2, 0.9, 0.6), reach(right, PlayerLimb.armRight).add(seatOffset));
		assertAt(new Point3D(0.2, 0.9, 0.6), reach(pose(clientPlayer, PlayerLimb.armLeft), PlayerLimb.armLeft).add(seatOffset));
		assertFalse(PlayerAnimationSystem.getActiveLimbs(clientPlayer, 0).contains(PlayerLimb.legLeft));

		//Off the seat, beside the door, the player who opens it reaches for the handle as the door swings; another
		//player as near does not.
		serverVehicle.parts.get(0).removeRider();
		EntityPlayer otherPlayer = new EntityPlayer(game.clientWorld) {
		};
		placePlayer(otherPlayer, world(vehicle, new Point3D(-1.2, 1, 0.5)));
		placePlayer(game.clientPlayer, world(vehicle, new Point3D(-1.2, 1, 1.5)));
		game.clientPlayer.field_70761_aq = 120;
		vehicle.getOrCreateVariable("door").toggle(true);
		game.tick();
		vehicle.animatedObjectSwitchboxes.get("door").runSwitchbox(0, false);
		Point3D handle = world(vehicle, new Point3D(-0.55, 1.5, 1.85).transform(vehicle.animatedObjectSwitchboxes.get("door").netMatrix));
		assertAt(world(vehicle, new Point3D(-1.35, 1.5, 0.95)), handle);
		RotationMatrix bodyYaw = new RotationMatrix().setToAngles(new Point3D(0, 120, 0));
		assertAt(handle.subtract(clientPlayer.getPosition()).reOrigin(bodyYaw), reach(pose(clientPlayer, PlayerLimb.armRight), PlayerLimb.armRight));
		assertFalse(PlayerAnimationSystem.getActiveLimbs(WrapperPlayer.getWrapperFor(otherPlayer), 0).contains(PlayerLimb.armRight));
		serverVehicle.remove();
	}

	/**
	 * Makes a vehicle in the client's world, with the given player animations and a seat that the client's player
	 * rides. The seat is 0.35 above the vehicle, so the player's feet are at the vehicle's origin.
	 */
	private static EntityVehicleF_Physics seatedIn(double z, String playerAnimations) {
		JSONVehicle definition = new Gson().fromJson("{parts: [{pos: {x: 0, y: 0.35, z: 0}, defaultPart: 'sample:seat'}], rendering: {playerAnimations: " + playerAnimations + "}}", JSONVehicle.class);
		WrapperNBT data = new WrapperNBT(new NBTTagCompound());
		data.setPoint3d("position", new Point3D(0, 64, z));
		EntityVehicleF_Physics vehicle = new EntityVehicleF_Physics(clientWorld, data, definition);
		clientWorld.spawnEntity(vehicle);
		vehicle.parts.get(0).setRider(clientPlayer, true);
		return vehicle;
	}

	private static double blend(PlayerLimb limb) {
		PlayerLimbPose pose = new PlayerLimbPose();
		return PlayerAnimationSystem.getPose(clientPlayer, limb, 0, pose) ? pose.blend : -1;
	}

	@Test
	public void oneShotRunsItsDurationAndLingerOnceThenFadesOutWhileAContinuousGripLingersAfterItsVariable() {
		String horn = "activeAnimations: [{animationType: 'VISIBILITY', variable: 'horn', clampMin: 1, clampMax: 1}]";
		vehicle = seatedIn(700, "[{limb: 'armRight', seatSlot: 0, applyAfter: 'horn', pos: {x: -0.3, y: 1.2, z: 0.5}, duration: 2, lingerDuration: 1, oneShot: true, " + horn + "},"
				+ "{limb: 'armLeft', seatSlot: 0, applyAfter: 'horn', pos: {x: 0.3, y: 1.2, z: 0.5}, lingerDuration: 2, " + horn + "}]");
		game.tick();
		assertTrue(PlayerAnimationSystem.getActiveLimbs(clientPlayer, 0).isEmpty());
		vehicle.getOrCreateVariable("horn").setTo(1, false);
		List<Double> oneShot = new ArrayList<Double>();
		List<Double> continuous = new ArrayList<Double>();
		for (int tick = 0; tick < 9; ++tick) {
			if (tick == 5) {
				vehicle.getOrCreateVariable("horn").setTo(0, false);
			}
			game.tick();
			oneShot.add(blend(PlayerLimb.armRight));
			continuous.add(blend(PlayerLimb.armLeft));
		}
		//The one-shot blends in over 2 ticks, holds to 2 + 1 ticks after it started, then fades over 2 ticks.
		assertEquals(Arrays.asList(0.0, 0.5, 1.0, 1.0, 1.0, 0.5, -1.0, -1.0, -1.0), oneShot);
		assertEquals(Arrays.asList(1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, -1.0), continuous);
	}

	@Test
	public void firstSelectedOverrideGripsAndAnglesBlendTheShorterWayRoundUntilTheSourceIsRemoved() {
		String gear = "activeAnimations: [{animationType: 'VISIBILITY', variable: 'gear', clampMin: 1, clampMax: 1}]";
		vehicle = seatedIn(800, "[{limb: 'armRight', seatSlot: 0, applyAfter: 'lever', pos: {x: -0.3, y: 1.2, z: 0.5}, gripOverrides: ["
				+ "{pos: {x: -0.3, y: 1.0, z: 0.6}, " + gear + "}, {pos: {x: -0.5, y: 0.9, z: 0.3}}, {pos: {x: -0.3, y: 0.8, z: 0.3}}]},"
				+ "{limb: 'legLeft', seatSlot: 0, applyAfter: 'pedal', pos: {x: 0.211, y: 0.4, z: -0.5}, duration: 2, gripOverrides: [{pos: {x: 0.011, y: 0.4, z: -0.5}, " + gear + "}]}]");
		game.tick();
		assertAt(new Point3D(-0.5, 0.9, 0.3), reach(pose(clientPlayer, PlayerLimb.armRight), PlayerLimb.armRight));
		game.tick();
		game.tick();
		assertAt(new Point3D(0.211, 0.4, -0.5), reach(pose(clientPlayer, PlayerLimb.legLeft), PlayerLimb.legLeft));
		assertEquals(-2.94, pose(clientPlayer, PlayerLimb.legLeft).rotationY, 0.01);

		vehicle.getOrCreateVariable("gear").setTo(1, false);
		game.tick();
		assertAt(new Point3D(-0.3, 1.0, 0.6), reach(pose(clientPlayer, PlayerLimb.armRight), PlayerLimb.armRight));
		//Halfway from -2.94 to 2.95 radians the leg points straight back, not ahead.
		game.tick();
		assertEquals(Math.PI, Math.abs(pose(clientPlayer, PlayerLimb.legLeft).rotationY), 0.01);
		assertEquals(1, pose(clientPlayer, PlayerLimb.legLeft).blend, 0);
		game.tick();
		assertAt(new Point3D(0.011, 0.4, -0.5), reach(pose(clientPlayer, PlayerLimb.legLeft), PlayerLimb.legLeft));

		vehicle.remove();
		assertTrue(PlayerAnimationSystem.getActiveLimbs(clientPlayer, 0).isEmpty());
	}
}
