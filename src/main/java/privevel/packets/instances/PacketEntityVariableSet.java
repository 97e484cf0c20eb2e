/*
 * Sets one entity variable to a given value. The operation is fixed to SET, so after the base
 * fields the wire carries the key and one double, with no operation byte.
 */
package privevel.packets.instances;

import io.netty.buffer.ByteBuf;

import privevel.baseclasses.ComputedVariable;

/**
 * Sets the variable state to the right value.
 *
 */
public class PacketEntityVariableSet extends APacketEntityVariable {

    public PacketEntityVariableSet(ComputedVariable variable, double variableValue) {
        super(variable, Operation.SET, variableValue, 0, 0);
    }

    public PacketEntityVariableSet(ByteBuf buf) {
        super(buf, Operation.SET);
    }
}
