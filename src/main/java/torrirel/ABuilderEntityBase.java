package torrirel;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/**
 * Base of the game's entities the mod makes to carry its own entities and their riders.
 */
public abstract class ABuilderEntityBase extends Entity {
	public ABuilderEntityBase(World world) {
		super(world);
	}
}
