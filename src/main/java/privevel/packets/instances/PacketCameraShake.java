package privevel.packets.instances;

import io.netty.buffer.ByteBuf;

import privevel.mcinterface.AWrapperWorld;
import privevel.packets.components.APacketBase;
import privevel.systems.CameraSystem;

/**
 * Tells the receiving side to start a camera shake, passing strength, duration and intensity
 * straight to CameraSystem.startCameraShake. The buffer constructor reads the fields in the order
 * writeToBuffer writes them: double, int, double. Changing either side alone shifts every value
 * read after the change.
 */
public class PacketCameraShake extends APacketBase {
    private final double strength;
    private final int duration;
    private final double intensity;

    public PacketCameraShake(double strength, int duration, double intensity) {
        super(null);
        this.strength = strength;
        this.duration = duration;
        this.intensity = intensity;
    }

    public PacketCameraShake(ByteBuf buf) {
        super(buf);
        this.strength = buf.readDouble();
        this.duration = buf.readInt();
        this.intensity = buf.readDouble();
    }

    @Override
    public void writeToBuffer(ByteBuf buf) {
        super.writeToBuffer(buf);
        buf.writeDouble(this.strength);
        buf.writeInt(this.duration);
        buf.writeDouble(this.intensity);
    }

    @Override
    public void handle(AWrapperWorld world) {
        CameraSystem.startCameraShake(this.strength, this.duration, this.intensity);
    }
}
