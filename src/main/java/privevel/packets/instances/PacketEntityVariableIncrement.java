package privevel.packets.instances;

import io.netty.buffer.ByteBuf;

import privevel.baseclasses.ComputedVariable;

/**
 * Increments the variable state by the right value.
 *
 */
public class PacketEntityVariableIncrement extends APacketEntityVariable {

    public PacketEntityVariableIncrement(ComputedVariable variable, double incrementValue, double minValue, double maxValue) {
        super(variable, Operation.INCREMENT, incrementValue, minValue, maxValue);
    }

    /**
     * Used for increment packets without bounds enforcement.
     */
    public PacketEntityVariableIncrement(ComputedVariable variable, double incrementValue) {
        this(variable, incrementValue, -Double.MAX_VALUE, Double.MAX_VALUE);
    }

    public PacketEntityVariableIncrement(ByteBuf buf) {
        super(buf, Operation.INCREMENT);
    }
}
