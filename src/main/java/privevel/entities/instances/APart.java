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
	/** True while the part is not drawn. */
	public boolean isInvisible;
	/** The vehicle the part is on, directly or through other parts, or null. */
	public EntityVehicleF_Physics vehicleOn;
	/** The entity this part is placed on, and the entity at the root of their assembly. */
	public AEntityF_Multipart<?> entityOn;
	public AEntityF_Multipart<?> masterEntity;
	/** The slot the part is placed in, and its index among the slots of the entity it is on. */
	public JSONPartDefinition placementDefinition;
	public int placementSlot;

	public APart(AWrapperWorld world, IWrapperNBT data, JSONPart definition) {
		super(world, data, definition);
	}

	/**
	 * Returns true for a part that only stands in for another one, and so draws nothing itself.
	 */
	public boolean isFake() {
		return false;
	}

	/**
	 * Gives the part its definition's variant named as its vehicle's, when it has one, so that it takes the
	 * vehicle's tone. The parts on this part follow in turn; the argument, true from the one caller, is not read.
	 */
	public void updateTone(boolean recursive) {
		if (vehicleOn != null) {
			updateSubDefinition(vehicleOn.subDefinition.subName);
		}
		parts.forEach(part -> part.updateTone(true));
	}

	/**
	 * Makes the part placed in a slot of the entity, where it starts.
	 */
	public APart(AEntityF_Multipart<?> entityOn, JSONPartDefinition placementDefinition, int placementSlot, IWrapperNBT data, JSONPart definition) {
		this(entityOn.world, data, definition);
		this.entityOn = entityOn;
		this.masterEntity = entityOn instanceof APart ? ((APart) entityOn).masterEntity : entityOn;
		this.placementDefinition = placementDefinition;
		this.placementSlot = placementSlot;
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
	 * Moves with the entity the part is on, which its world has updated first.
	 */
	@Override
	public void update() {
		super.update();
		followEntityOn();
		updateBoxes();
	}

	private void followEntityOn() {
		position.set(placementDefinition.pos).rotate(entityOn.orientation).add(entityOn.position);
		orientation.set(entityOn.orientation);
	}

	/**
	 * Returns true when the part is not drawn.
	 */
	public boolean disableRendering() {
		return placementDefinition.isInvisible;
	}
}
