package privevel.packets.instances;

import io.netty.buffer.ByteBuf;

import privevel.entities.components.AEntityB_Existing;
import privevel.entities.components.AEntityD_Definable;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperEntity;
import privevel.mcinterface.InterfaceManager;
import privevel.packets.components.APacketEntityInteract;
import privevel.rendering.PlayerAnimationSystem;

/**
 * Changes the rider of an entity.  Entity reference is the one being added to,
 * and the other entity reference is the rider.
 * 
 */
public class PacketEntityRiderChange extends APacketEntityInteract<AEntityB_Existing, IWrapperEntity> {
	private final boolean mount;
	private final boolean facesForwards;

	public PacketEntityRiderChange(AEntityB_Existing entity, IWrapperEntity rider, boolean facesForwards) {
		super(entity, rider);
		this.mount = true;
		this.facesForwards=facesForwards;
	}

	public PacketEntityRiderChange(AEntityB_Existing entity, IWrapperEntity rider) {
		super(entity, rider);
		this.mount = false;
		this.facesForwards=false;
	}

	public PacketEntityRiderChange(ByteBuf buf) {
		super(buf);
		this.mount = buf.readBoolean();
		this.facesForwards = buf.readBoolean();
	}

	@Override
	public void writeToBuffer(ByteBuf buf) {
		super.writeToBuffer(buf);
		buf.writeBoolean(mount);
		buf.writeBoolean(facesForwards);
	}

	@Override
	protected boolean handle(AWrapperWorld world, AEntityB_Existing entity, IWrapperEntity rider) {
		if (world.isClient() && InterfaceManager.clientInterface.isReplayPlayback()) {
			return false;
		}
		if (mount) {
			entity.setRider(rider, facesForwards);
			//Mounting is the rider's interaction with the entity, which grips limited to the interacting player follow.
			if (entity instanceof AEntityD_Definable) {
				PlayerAnimationSystem.recordPlayerInteraction((AEntityD_Definable<?>) entity, rider.getID());
			}
		} else {
			entity.removeRider();
		}
		return true;
	}
}
