/*
 * Flips one entity variable. The operation is fixed to TOGGLE, so after the base fields the wire
 * carries only the variable key, with no value or operation byte.
 */
package privevel.packets.instances;

import io.netty.buffer.ByteBuf;

import privevel.baseclasses.ComputedVariable;

/**
 * Toggles a variable.
 *
 */
public class PacketEntityVariableToggle extends APacketEntityVariable {

    public PacketEntityVariableToggle(ComputedVariable variable) {
        super(variable, Operation.TOGGLE, 0, 0, 0);
    }

    public PacketEntityVariableToggle(ByteBuf buf) {
        super(buf, Operation.TOGGLE);
    }
}
