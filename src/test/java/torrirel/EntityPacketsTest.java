/*
 * Checks how entity packets move between the server and client worlds of one started game, using a
 * sample chair placed fresh before each test. Most changes made on one side are read on the other
 * right after the call, with no tick between; camera shake is the exception and is driven by
 * ticks. Variable updates, riders, camera shake, packet sizes and the dropping of packets for
 * entities the receiving side lacks are all covered.
 */
package torrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import example.ExampleLauncher;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import privevel.baseclasses.ComputedVariable;
import privevel.blocks.tileentities.instances.TileEntityDecor;
import privevel.items.instances.ItemDecor;
import privevel.mcinterface.InterfaceManager;
import privevel.packets.components.APacketBase;
import privevel.packets.instances.PacketCameraShake;
import privevel.packets.instances.PacketEntityVariableIncrement;
import privevel.packets.instances.PacketEntityVariableSet;
import privevel.packets.instances.PacketEntityVariableToggle;
import privevel.packets.instances.PacketVehiclePlayerAnimation;
import privevel.packloading.PackParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;

public class EntityPacketsTest {
	private static ExampleLauncher game;
	/**
	 * Wrappers for the two worlds of the game started once for the class; the chair fields below
	 * are renewed for each test.
	 */
	private static WrapperWorld serverWorld;
	private static WrapperWorld clientWorld;
	private TileEntityDecor serverChair;
	private TileEntityDecor clientChair;

	@BeforeClass
	public static void startGame() throws Exception {
		game = StartedGame.start();
		serverWorld = WrapperWorld.getWrapperFor(game.serverWorld);
		clientWorld = WrapperWorld.getWrapperFor(game.clientWorld);
	}

	/**
	 * Places the sample pack's chair on the server; the game sends it to the client, which makes its copy.
	 */
	@Before
	public void spawnChair() {
		serverChair = spawnChair(serverWorld);
		// The test relies on the spawn having reached the client already, since the copy is looked
		// up by the server entity's uniqueUUID with no tick between.
		clientChair = (TileEntityDecor) clientWorld.getEntity(serverChair.uniqueUUID);
	}

	private static TileEntityDecor spawnChair(WrapperWorld world) {
		TileEntityDecor chair = ((ItemDecor) PackParser.getItem("sample", "chair")).createEntity(world, new WrapperNBT(new NBTTagCompound()));
		world.spawnEntity(chair);
		return chair;
	}

	/**
	 * Sizes come from writing to a fresh buffer, so readableBytes is the packet's whole payload.
	 */
	private static int written(APacketBase packet) {
		ByteBuf buf = Unpooled.buffer();
		packet.writeToBuffer(buf);
		return buf.readableBytes();
	}

	@Test
	public void clientVariableChangesGoThroughTheServerToEveryClient() {
		ComputedVariable clientDoor = clientChair.getOrCreateVariable("door");
		ComputedVariable serverDoor = serverChair.getOrCreateVariable("door");
		// Each change is made on the client with true as its last argument; the server value read
		// right after shows it was forwarded, and both sides agree.
		clientDoor.toggle(true);
		assertTrue(serverDoor.isActive && clientDoor.isActive);
		clientDoor.setTo(5, true);
		assertEquals(5, serverDoor.currentValue, 0);
		assertEquals(5, clientDoor.currentValue, 0);
		assertTrue(clientDoor.increment(1, 0, 5.5, true));
		assertEquals(5.5, serverDoor.currentValue, 0);
		assertEquals(5.5, clientDoor.currentValue, 0);

		//The server's value is at the bound already, so it does not forward this increment.
		clientDoor.setTo(0, false);
		// The call still reports true, yet the client keeps 0: the test expects a client value
		// changed with true to follow the server, which sends nothing here.
		assertTrue(clientDoor.increment(1, 0, 5.5, true));
		assertEquals(5.5, serverDoor.currentValue, 0);
		assertEquals(0, clientDoor.currentValue, 0);
	}

	@Test
	public void serverCameraShakeShakesTheClientCameraForItsDuration() {
		EntityRenderer camera = Minecraft.func_71410_x().field_71460_t;
		// One tick after the shake arrives, pitch and yaw must be off the player's by more than 1;
		// two ticks later they match exactly, with camera yaw resting at the player's yaw plus
		// 180.
		InterfaceManager.packetInterface.sendToAllClients(new PacketCameraShake(10, 3, 1));
		game.tick();
		assertNotEquals(game.clientPlayer.field_70125_A, camera.cameraPitch, 1);
		assertNotEquals(game.clientPlayer.field_70177_z + 180, camera.cameraYaw, 1);
		game.tick();
		game.tick();
		assertEquals(game.clientPlayer.field_70125_A, camera.cameraPitch, 0);
		assertEquals(game.clientPlayer.field_70177_z + 180, camera.cameraYaw, 0);
	}

	@Test
	public void mountAndDismountReachTheClientExceptDuringReplayPlayback() {
		WrapperPlayer serverPlayer = WrapperPlayer.getWrapperFor(game.serverPlayer);
		serverChair.setRider(serverPlayer, true);
		assertSame(WrapperPlayer.getWrapperFor(game.clientPlayer), clientChair.rider);
		assertTrue(clientChair.riderFacesForwards);
		serverChair.removeRider();
		assertNull(clientChair.rider);

		//A client world that no server runs plays back a recording.
		Minecraft.func_71410_x().integratedServerIsRunning = false;
		try {
			serverChair.setRider(serverPlayer, true);
		} finally {
			// Restored in finally, so a failing setRider cannot leave the later tests with no
			// running server.
			Minecraft.func_71410_x().integratedServerIsRunning = true;
		}
		assertNull(clientChair.rider);
	}

	@Test
	public void variablePacketsCarryOnlyWhatTheirOperationNeeds() {
		ComputedVariable door = serverChair.getOrCreateVariable("door");
		// The toggle packet is the baseline: set adds 8 bytes to it and increment 24.
		int toggle = written(new PacketEntityVariableToggle(door));
		assertEquals(toggle + 8, written(new PacketEntityVariableSet(door, 2)));
		assertEquals(toggle + 24, written(new PacketEntityVariableIncrement(door, 1)));

		//The copy that names the acting player carries the operation as well; clients apply it as the original.
		ByteBuf buf = Unpooled.buffer();
		// The wrapped increment is by 2 between 0 and 3; reading it back must consume the whole
		// buffer, and handling it on the client moves the fresh chair's door from 0 to 2.
		new PacketVehiclePlayerAnimation(serverChair, new PacketEntityVariableIncrement(door, 2, 0, 3), UUID.randomUUID()).writeToBuffer(buf);
		new PacketVehiclePlayerAnimation(buf).handle(clientWorld);
		assertEquals(0, buf.readableBytes());
		assertEquals(2, clientChair.getOrCreateVariable("door").currentValue, 0);
	}

	@Test
	public void packetsForEntitiesTheReceivingSideLacksAreDropped() {
		// This chair exists only on the client, so the toggle sent with true finds no server
		// entity and the local value stays inactive.
		TileEntityDecor clientOnly = spawnChair(clientWorld);
		clientOnly.getOrCreateVariable("door").toggle(true);
		assertFalse(clientOnly.getOrCreateVariable("door").isActive);

		// This server player has no client here, so the rider packet names a player the client
		// lacks and the client chair keeps no rider.
		EntityPlayerMP otherPlayer = new EntityPlayerMP(game.serverWorld);
		game.serverWorld.func_72838_d(otherPlayer);
		serverChair.setRider(WrapperPlayer.getWrapperFor(otherPlayer), true);
		assertNull(clientChair.rider);
	}

	@Test
	public void incrementStopsAtItsBoundsAndSaysWhetherItChanged() {
		// With bounds 0 and 1, steps of 0.75 go from 0 to 0.75, then clamp at 1, and a third step
		// reports false as nothing changes; -5 with bounds -1 and 1 clamps at -1.
		ComputedVariable throttle = serverChair.getOrCreateVariable("throttle");
		assertTrue(throttle.increment(0.75, 0, 1, false));
		assertTrue(throttle.increment(0.75, 0, 1, false));
		assertEquals(1, throttle.currentValue, 0);
		assertFalse(throttle.increment(0.75, 0, 1, false));
		assertTrue(throttle.increment(-5, -1, 1, false));
		assertEquals(-1, throttle.currentValue, 0);
		assertTrue(throttle.isActive);
	}
}
