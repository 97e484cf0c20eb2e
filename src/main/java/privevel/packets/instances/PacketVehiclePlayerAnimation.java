package privevel.packets.instances;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import privevel.entities.components.AEntityD_Definable;
import privevel.entities.components.AEntityF_Multipart;
import privevel.entities.instances.APart;
import privevel.jsondefs.AJSONItem;
import privevel.jsondefs.JSONPlayerAnimation;
import privevel.mcinterface.AWrapperWorld;
import privevel.rendering.PlayerAnimationSystem;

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
	 * Applies the change, then lets the client's grips that follow the acting player know who made it.
	 */
	@Override
	public boolean handle(AWrapperWorld world, AEntityD_Definable<?> entity) {
		boolean forward = super.handle(world, entity);
		PlayerAnimationSystem.recordVariableInteraction(entity, getVariable(entity), playerID);
		return forward;
	}

	/**
	 * Returns true if the entity's definitions animate the player who starts an interaction with it: its own
	 * grips limited to that player, or for a part those of its assembly's root, which hears of its parts' changes.
	 */
	public static boolean hasActorAnimations(AEntityD_Definable<?> entity) {
		return entity instanceof AEntityF_Multipart && (hasActorAnimations(entity.definition) || entity instanceof APart && hasActorAnimations(((APart) entity).masterEntity.definition));
	}

	private static boolean hasActorAnimations(AJSONItem definition) {
		if (definition.rendering != null && definition.rendering.playerAnimations != null) {
			for (JSONPlayerAnimation animation : definition.rendering.playerAnimations) {
				if (animation.initiatingPlayerOnly) {
					return true;
				}
			}
		}
		return false;
	}
}
