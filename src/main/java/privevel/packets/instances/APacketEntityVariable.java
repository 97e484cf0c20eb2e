/*
 * Carries a change to one named computed variable of a definable entity and applies it on
 * whichever side receives it. Each packet holds the variable key, an operation (set, toggle or
 * increment), a value and increment bounds. Fields an operation does not use are neither written
 * nor read, so writeUpdate and the buffer constructor must keep the same order. On the server,
 * handleFromClient applies the change and rebroadcasts it. For entities with actor animations, the
 * rebroadcast is a PacketVehiclePlayerAnimation that wraps this packet with the sender's ID.
 */
package privevel.packets.instances;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import privevel.baseclasses.ComputedVariable;
import privevel.entities.components.AEntityD_Definable;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperPlayer;
import privevel.mcinterface.InterfaceManager;
import privevel.packets.components.APacketEntity;

/**
 * Packet for entity variable changes.
 *
 */
abstract class APacketEntityVariable extends APacketEntity<AEntityD_Definable<?>> {
    private final String variableKey;
    private final Operation operation;
    private final double value;
    private final double minValue;
    private final double maxValue;

    protected APacketEntityVariable(ComputedVariable variable, Operation operation, double value, double minValue, double maxValue) {
        super(variable.entity);
        this.variableKey=variable.variableKey;
        this.operation=operation;
        this.value=value;
        this.minValue=minValue;
        this.maxValue=maxValue;
    }

    /**
     * Copies every field of base but targets another entity, so an existing update can be
     * readdressed without re-reading its values.
     */
    protected APacketEntityVariable(AEntityD_Definable<?> entity, APacketEntityVariable base) {
        super(entity);
        this.variableKey=base.variableKey;
        this.operation=base.operation;
        this.value=base.value;
        this.minValue=base.minValue;
        this.maxValue=base.maxValue;
    }

    /**
     * A null operation means an operation byte is on the wire, as writeUpdate writes it when
     * includeOperation is true. Subclasses pass their fixed operation, so no byte is read. TOGGLE
     * reads no doubles, SET reads one and INCREMENT reads three (value, min, max).
     */
    protected APacketEntityVariable(ByteBuf buf, Operation operation) {
        super(buf);
        this.variableKey = readStringFromBuffer(buf);
        this.operation = operation != null ? operation : Operation.values()[buf.readUnsignedByte()];
        this.value = this.operation != Operation.TOGGLE ? buf.readDouble() : 0;
        this.minValue = this.operation == Operation.INCREMENT ? buf.readDouble() : 0;
        this.maxValue = this.operation == Operation.INCREMENT ? buf.readDouble() : 0;
    }

    @Override
    public void writeToBuffer(ByteBuf buf) {
        // Each subclass fixes its operation by type, so the plain wire form leaves out the
        // operation byte.
        writeUpdate(buf, false);
    }

    protected final void writeUpdate(ByteBuf buf, boolean includeOperation) {
        super.writeToBuffer(buf);
        writeStringToBuffer(variableKey, buf);
        if (includeOperation) {
            buf.writeByte(operation.ordinal());
        }
        if (operation != Operation.TOGGLE) {
            buf.writeDouble(value);
        }
        if (operation == Operation.INCREMENT) {
            buf.writeDouble(minValue);
            buf.writeDouble(maxValue);
        }
    }

    @Override
    public boolean handle(AWrapperWorld world, AEntityD_Definable<?> entity) {
        // SET and TOGGLE always report true, even when the value stayed the same. An INCREMENT
        // reports false when increment returns false.
        return applyUpdate(getVariable(entity)) || operation != Operation.INCREMENT;
    }

    @Override
    public void handleFromClient(AWrapperWorld world, IWrapperPlayer sendingPlayer) {
        AEntityD_Definable<?> entity = getEntity(world);
        // With actor animations, a changed value goes out wrapped with the sender's ID. An
        // unchanged SET or TOGGLE is still sent unwrapped, and an unchanged INCREMENT is not sent.
        if (PacketVehiclePlayerAnimation.hasActorAnimations(entity)) {
            if (applyUpdate(getVariable(entity))) {
                InterfaceManager.packetInterface.sendToAllClients(new PacketVehiclePlayerAnimation(entity, this, sendingPlayer.getID()));
            } else if (operation != Operation.INCREMENT) {
                InterfaceManager.packetInterface.sendToAllClients(this);
            }
        } else {
            handleAndForward(world, entity);
        }
    }

    public final void sendToClients(AEntityD_Definable<?> entity, UUID playerID) {
        // The animation wrapper is used only when a player ID is given and the entity has actor
        // animations; otherwise this packet itself is broadcast.
        InterfaceManager.packetInterface.sendToAllClients(playerID != null && PacketVehiclePlayerAnimation.hasActorAnimations(entity) ? new PacketVehiclePlayerAnimation(entity, this, playerID) : this);
    }
    /**Returns the computed variable this packet works with. */
    protected final ComputedVariable getVariable(AEntityD_Definable<?> entity) {
        return entity.getOrCreateVariable(variableKey);
    }
    /**Returns true if the variable value changed. */
    protected final boolean applyUpdate(ComputedVariable variable) {
        // SET and TOGGLE detect a change by comparing currentValue before and after. For example,
        // setting 3.0 on a variable already at 3.0 returns false. INCREMENT returns whatever
        // increment reports.
        double previousValue = variable.currentValue;
        switch (this.operation) {
            case TOGGLE: {
                variable.toggle(false);
                break;
            }
            case SET: {
                variable.setTo(this.value, false);
                break;
            }
            case INCREMENT: {
                return variable.increment(this.value, this.minValue, this.maxValue, false);
            }
        }
        return variable.currentValue != previousValue;
    }

    protected enum Operation{
        SET,
        TOGGLE,
        INCREMENT
    }
}
