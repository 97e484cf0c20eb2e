/*
 * Pumps liquid fuel as a decor, giving amounts in millibuckets and its menu the fuel pump texture,
 * while its parent class does the pumping.
 */
package privevel.blocks.tileentities.instances;

import privevel.jsondefs.JSONDecor;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * A pump of liquid fuel, counted in millibuckets.
 */
public class TileEntityFuelPump extends ATileEntityFuelPump {
	public TileEntityFuelPump(AWrapperWorld world, IWrapperNBT data, JSONDecor definition) {
		super(world, data, definition);
	}

	@Override
	public String getAmountUnit() {
		// A millibucket is a thousandth of a bucket of liquid.
		return "mB";
	}

	@Override
	public String getPumpGUITexture() {
		return "mts:textures/guis/fuelpump.png";
	}
}
