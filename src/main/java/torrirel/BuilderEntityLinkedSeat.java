package torrirel;

import net.minecraft.world.World;

/**
 * The game's entity a rider of one of the mod's entities sits on. The mod's riders sit through its own entities,
 * so none is made: the dynamic lights only ask whether an entity rides one.
 */
public abstract class BuilderEntityLinkedSeat extends ABuilderEntityBase {
	public BuilderEntityLinkedSeat(World world) {
		super(world);
	}
}
