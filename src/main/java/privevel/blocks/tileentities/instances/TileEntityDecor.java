package privevel.blocks.tileentities.instances;

import java.util.UUID;

import privevel.entities.components.AEntityD_Definable;
import privevel.jsondefs.JSONDecor;
import privevel.mcinterface.AWrapperWorld;

/**
 * A decor placed in the world.
 */
public class TileEntityDecor extends AEntityD_Definable<JSONDecor> {
	public TileEntityDecor(AWrapperWorld world, UUID uniqueUUID, JSONDecor definition) {
		super(world, uniqueUUID, definition);
	}
}
