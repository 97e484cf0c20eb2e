package privevel.entities.instances;

import privevel.entities.components.AEntityF_Multipart;
import privevel.jsondefs.JSONPart;
import privevel.jsondefs.JSONPartDefinition;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;
import privevel.mcinterface.InterfaceManager;

/**
 * A part on a vehicle or on another part, such as a seat, whose rider rides along.
 */
public abstract class APart extends AEntityF_Multipart<JSONPart> {
	/** The vehicle the part is on, directly or through other parts, or null. */
	public EntityVehicleF_Physics vehicleOn;
	/** The entity the part is placed on, and the entity at the root of their assembly. */
	public AEntityF_Multipart<?> entityOn;
	public AEntityF_Multipart<?> masterEntity;
	/** The slot the part is placed in. */
	public JSONPartDefinition placementDefinition;

	public APart(AWrapperWorld world, IWrapperNBT data, JSONPart definition) {
		super(world, data, definition);
	}

	/**
	 * Makes the part placed in a slot of the entity, where it starts.
	 */
	public APart(AEntityF_Multipart<?> entityOn, JSONPartDefinition placementDefinition, JSONPart definition) {
		this(entityOn.world, InterfaceManager.coreInterface.getNewNBTWrapper(), definition);
		this.entityOn = entityOn;
		this.masterEntity = entityOn instanceof APart ? ((APart) entityOn).masterEntity : entityOn;
		this.placementDefinition = placementDefinition;
		if (masterEntity instanceof EntityVehicleF_Physics) {
			vehicleOn = (EntityVehicleF_Physics) masterEntity;
		}
		boundingBox.widthRadius = boundingBox.depthRadius = definition.generic.width / 2;
		boundingBox.heightRadius = definition.generic.height / 2;
		followEntityOn();
		prevPosition.set(position);
		prevOrientation.set(orientation);
		updateBoxes();
	}

	/**
	 * Gives the part its definition's variant named as its vehicle's, when it has one, so that it takes the
	 * vehicle's tone. With recursion, the parts on this part follow in turn.
	 */
	public void updateTone(boolean recursive) {
		if (vehicleOn != null) {
			updateSubDefinition(vehicleOn.subDefinition.subName);
		}
		if (recursive) {
			parts.forEach(part -> part.updateTone(true));
		}
	}

	/**
	 * Moves with the entity the part is on, which has moved this tick.
	 */
	@Override
	public void update() {
		super.update();
		followEntityOn();
		updateParts();
	}

	private void followEntityOn() {
		position.set(placementDefinition.pos).rotate(entityOn.orientation).add(entityOn.position);
		orientation.set(entityOn.orientation);
	}
}
