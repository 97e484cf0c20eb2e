package privevel.packets.instances;

import io.netty.buffer.ByteBuf;

import privevel.baseclasses.Point3D;
import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperEntity;
import privevel.mcinterface.IWrapperPlayer;
import privevel.mcinterface.InterfaceManager;
import privevel.packets.components.APacketEntityInteract;

/**
 * Where an entity carried by a vehicle stands, in the vehicle's frame. The server sends it to the clients for
 * the entities it carries; a client sends it to the server for its own player. The receiving side's vehicle
 * moves the entity there over a few ticks.
 */
public class PacketVehicleCarriedEntity extends APacketEntityInteract<EntityVehicleF_Physics, IWrapperEntity> {
	private final Point3D localPosition;
	private final boolean onGround;
	/** On the server, the player whose client sent the packet. */
	private IWrapperPlayer sendingPlayer;

	public PacketVehicleCarriedEntity(EntityVehicleF_Physics vehicle, IWrapperEntity entity, Point3D localPosition, boolean onGround) {
		super(vehicle, entity);
		this.localPosition = localPosition;
		this.onGround = onGround;
	}

	public PacketVehicleCarriedEntity(ByteBuf buf) {
		super(buf);
		this.localPosition = new Point3D(buf.readDouble(), buf.readDouble(), buf.readDouble());
		this.onGround = buf.readBoolean();
	}

	@Override
	public void writeToBuffer(ByteBuf buf) {
		super.writeToBuffer(buf);
		buf.writeDouble(localPosition.x);
		buf.writeDouble(localPosition.y);
		buf.writeDouble(localPosition.z);
		buf.writeBoolean(onGround);
	}

	@Override
	public void handleFromClient(AWrapperWorld world, IWrapperPlayer sendingPlayer) {
		this.sendingPlayer = sendingPlayer;
		super.handleFromClient(world, sendingPlayer);
	}

	/**
	 * A client places only its own player, and the server takes from each client only that client's player.
	 * Nothing is forwarded.
	 */
	@Override
	protected boolean handle(AWrapperWorld world, EntityVehicleF_Physics vehicle, IWrapperEntity entity) {
		if (world.isClient() ? !entity.equals(InterfaceManager.clientInterface.getClientPlayer()) : entity.equals(sendingPlayer)) {
			vehicle.carrier.setRemotePosition(entity, localPosition, onGround);
		}
		return false;
	}
}
