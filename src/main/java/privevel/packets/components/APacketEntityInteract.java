package privevel.packets.components;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import privevel.entities.components.AEntityA_Base;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperEntity;

/**
 * A packet about one of the mod's entities and one of the game's entities that interacts with it.
 * It is dropped when the receiving side lacks either of them.
 */
public abstract class APacketEntityInteract<T1 extends AEntityA_Base, T2 extends IWrapperEntity> extends APacketEntity<T1> {
	private final UUID otherID;

	public APacketEntityInteract(T1 entity, T2 other) {
		super(entity);
		this.otherID = other.getID();
	}

	public APacketEntityInteract(ByteBuf buf) {
		super(buf);
		this.otherID = UUID.fromString(readStringFromBuffer(buf));
	}

	@Override
	public void writeToBuffer(ByteBuf buf) {
		super.writeToBuffer(buf);
		writeStringToBuffer(otherID.toString(), buf);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final boolean handle(AWrapperWorld world, T1 entity) {
		T2 other = (T2) world.getGameEntity(otherID);
		return other != null && handle(world, entity, other);
	}

	/**
	 * Applies the packet to both entities. Returns true if the server must forward the packet to all clients.
	 */
	protected abstract boolean handle(AWrapperWorld world, T1 entity, T2 other);
}
