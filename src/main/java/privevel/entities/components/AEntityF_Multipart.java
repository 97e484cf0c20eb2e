package privevel.entities.components;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import privevel.baseclasses.BoundingBox;
import privevel.baseclasses.Point3D;
import privevel.entities.instances.APart;
import privevel.items.components.AItemPart;
import privevel.jsondefs.AJSONItem;
import privevel.jsondefs.JSONPartDefinition;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;
import privevel.packloading.PackParser;
import privevel.rendering.PlayerAnimationSystem;

/**
 * An entity made of parts, which are entities of their own.
 */
public abstract class AEntityF_Multipart<JSONDefinition extends AJSONItem> extends AEntityD_Definable<JSONDefinition> {
	/** Half the size of the box at an empty slot. */
	private static final double SLOT_BOX_RADIUS = 0.25;

	public final List<APart> parts = new ArrayList<APart>();
	/** The entity's own box, centred on its position; a part's has its definition's size. */
	public final BoundingBox boundingBox = new BoundingBox(new Point3D(), 0, 0, 0);
	/** On the client, a box at each empty slot that takes parts, by which players look at the slot. */
	public final Map<BoundingBox, JSONPartDefinition> activeClientPartSlotBoxes = new LinkedHashMap<BoundingBox, JSONPartDefinition>();

	public AEntityF_Multipart(AWrapperWorld world, IWrapperNBT data, JSONDefinition definition) {
		super(world, data, definition);
	}

	/**
	 * Places the default part of each slot that has one; on the client the other slots get their boxes. A part
	 * comes within this entity's data, made again from what it saved there.
	 */
	protected void placeParts(List<JSONPartDefinition> slots, IWrapperNBT data) {
		for (int slot = 0; slots != null && slot < slots.size(); ++slot) {
			JSONPartDefinition placement = slots.get(slot);
			APart part = null;
			if (placement.defaultPart != null) {
				String[] name = placement.defaultPart.split(":");
				part = ((AItemPart) PackParser.getItem(name[0], name[1])).createPart(this, placement, slot, data.getData("part_" + slot));
			}
			if (part != null) {
				parts.add(part);
			} else if (world.isClient()) {
				activeClientPartSlotBoxes.put(new BoundingBox(new Point3D(), SLOT_BOX_RADIUS, SLOT_BOX_RADIUS, SLOT_BOX_RADIUS), placement);
			}
		}
		updateBoxes();
	}

	@Override
	public IWrapperNBT save(IWrapperNBT data) {
		super.save(data);
		for (APart part : parts) {
			String key = "part_" + part.placementSlot;
			data.setData(key, part.save(data.getData(key)));
		}
		return data;
	}

	/**
	 * On the client, also updates the grips the definition gives the players.
	 */
	@Override
	public void update() {
		super.update();
		if (world.isClient()) {
			PlayerAnimationSystem.updateSource(this);
		}
	}

	/**
	 * Removes the parts as well. On the client, limbs that grip the entity let go at once.
	 */
	@Override
	public void remove() {
		super.remove();
		for (APart part : parts) {
			part.remove();
		}
		if (world.isClient()) {
			PlayerAnimationSystem.removeSource(this);
		}
	}

	/**
	 * Moves the entity's own box and its empty slots' boxes to where the entity is now.
	 */
	protected void updateBoxes() {
		boundingBox.globalCenter.set(position);
		activeClientPartSlotBoxes.forEach((box, slot) -> box.globalCenter.set(slot.pos).rotate(orientation).add(position));
	}
}
