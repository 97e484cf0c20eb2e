package privevel.entities.components;

import java.util.ArrayList;
import java.util.List;

import privevel.entities.instances.APart;
import privevel.jsondefs.AJSONItem;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;

/**
 * An entity made of parts, which are entities of their own.
 */
public abstract class AEntityF_Multipart<JSONDefinition extends AJSONItem> extends AEntityD_Definable<JSONDefinition> {
	public final List<APart> parts = new ArrayList<APart>();

	public AEntityF_Multipart(AWrapperWorld world, IWrapperNBT data, JSONDefinition definition) {
		super(world, data, definition);
	}
}
