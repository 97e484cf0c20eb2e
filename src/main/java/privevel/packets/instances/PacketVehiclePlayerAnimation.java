package privevel.packets.instances;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import privevel.entities.components.AEntityD_Definable;

/**
 * A variable change a player made on an entity whose definitions animate the player who starts an interaction.
 * The server sends it to clients in place of the plain change, so they apply the change and learn who made it.
 */
public class PacketVehiclePlayerAnimation extends APacketEntityVariable {
	private final UUID playerID;

	public PacketVehiclePlayerAnimation(AEntityD_Definable<?> entity, APacketEntityVariable base, UUID playerID) {
		super(entity, base);
		this.playerID = playerID;
	}

	public PacketVehiclePlayerAnimation(ByteBuf buf) {
		super(buf, null);
		this.playerID = UUID.fromString(readStringFromBuffer(buf));
	}

	@Override
	public void writeToBuffer(ByteBuf buf) {
		writeUpdate(buf, true);
		writeStringToBuffer(playerID.toString(), buf);
	}

	/**
	 * Returns true if the entity's definitions animate the player who starts an interaction with it. No
	 * definition holds player animations yet, so none does.
	 */
	public static boolean hasActorAnimations(AEntityD_Definable<?> entity) {
		return false;
	}
}
