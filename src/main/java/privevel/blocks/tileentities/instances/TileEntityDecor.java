package privevel.blocks.tileentities.instances;

import privevel.entities.components.AEntityD_Definable;
import privevel.jsondefs.JSONDecor;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * A decor placed in the world.
 */
public class TileEntityDecor extends AEntityD_Definable<JSONDecor> {
	public TileEntityDecor(AWrapperWorld world, IWrapperNBT data, JSONDecor definition) {
		super(world, data, definition);
	}
}
