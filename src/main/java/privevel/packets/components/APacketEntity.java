package privevel.packets.components;

import io.netty.buffer.ByteBuf;

import java.util.UUID;
import java.util.function.Predicate;

import privevel.entities.components.AEntityA_Base;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperPlayer;
import privevel.mcinterface.InterfaceManager;

/**
 * A packet about one of the mod's entities, which it finds on the receiving side by its UUID.
 * Packets for an entity the receiving side does not have are dropped.
 */
public abstract class APacketEntity<T extends AEntityA_Base> extends APacketBase {
	private final UUID entityID;

	public APacketEntity(AEntityA_Base entity) {
		super(null);
		this.entityID = entity.uniqueUUID;
	}

	public APacketEntity(ByteBuf buf) {
		super(buf);
		this.entityID = UUID.fromString(readStringFromBuffer(buf));
	}

	@Override
	public void writeToBuffer(ByteBuf buf) {
		super.writeToBuffer(buf);
		writeStringToBuffer(entityID.toString(), buf);
	}

	@Override
	public void handle(AWrapperWorld world) {
		T entity = getEntity(world);
		if (entity != null) {
			handle(world, entity);
		}
	}

	@Override
	public void handleFromClient(AWrapperWorld world, IWrapperPlayer sendingPlayer) {
		handleAndForward(world, getEntity(world));
	}

	/**
	 * Applies the packet to the entity. Returns true if the server must forward the packet to all clients.
	 */
	protected abstract boolean handle(AWrapperWorld world, T entity);

	/**
	 * Returns the entity this packet is about, or null when the world has none with its UUID.
	 */
	@SuppressWarnings("unchecked")
	protected T getEntity(AWrapperWorld world) {
		return (T) world.getEntity(entityID);
	}

	/**
	 * Applies the packet on the server and forwards it to all clients if handle asks for it.
	 */
	protected void handleAndForward(AWrapperWorld world, T entity) {
		if (entity != null && handle(world, entity)) {
			InterfaceManager.packetInterface.sendToAllClients(this);
		}
	}

	/**
	 * Applies the function on the server to the entity this packet is about, if the world has it, and forwards
	 * the packet to all clients when the function returns true.
	 */
	protected void handleEntity(AWrapperWorld world, Predicate<T> function) {
		T entity = getEntity(world);
		if (entity != null && function.test(entity)) {
			InterfaceManager.packetInterface.sendToAllClients(this);
		}
	}
}
