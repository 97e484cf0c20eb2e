package torrirel;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * The game's entity a rider of one of the mod's entities sits on. It lives only as long as its rider sits, so it
 * saves nothing.
 */
public class BuilderEntityLinkedSeat extends ABuilderEntityBase {
	public BuilderEntityLinkedSeat(World world) {
		super(world);
	}

	@Override
	protected void func_70037_a(NBTTagCompound tag) {
	}

	@Override
	protected void func_70014_b(NBTTagCompound tag) {
	}
}
