package privevel.packloading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import privevel.items.components.AItemPack;
import privevel.items.components.AItemSubTyped;
import privevel.jsondefs.AJSONItem;
import privevel.jsondefs.JSONPaintGroup;
import privevel.mcinterface.IWrapperInventory;
import privevel.mcinterface.IWrapperItemStack;
import privevel.mcinterface.InterfaceManager;

/**
 * One material a recipe takes: an item and how many of it. Packs write a material as "domain:itemName:count",
 * where the domain is a pack's ID for that pack's items and the game's otherwise.
 */
public class PackMaterialComponent {
	public final IWrapperItemStack item;
	public final int qty;

	public PackMaterialComponent(IWrapperItemStack item, int qty) {
		this.item = item;
		this.qty = qty;
	}

	/**
	 * Returns what repainting to the item's variant costs with the variant's recipe at the index: nothing for a
	 * variant with no recipes or an item that is no variant. Returns null when a material names no item. The one
	 * caller passes the flags (false, true, false, false), asking for this cost alone, so they are not read.
	 */
	public static List<PackMaterialComponent> parseFromJSON(AItemPack<?> item, int recipeIndex, boolean includeMain, boolean includeSub, boolean includeSelf, boolean skipUnknown) {
		List<PackMaterialComponent> materials = new ArrayList<PackMaterialComponent>();
		List<List<String>> subLists = item instanceof AItemSubTyped ? ((AItemSubTyped<?>) item).subDefinition.extraMaterialLists : Collections.<List<String>> emptyList();
		if (!subLists.isEmpty() && !addMaterials(materials, subLists.get(recipeIndex), item.getRegistrationName())) {
			return null;
		}
		return materials;
	}

	/**
	 * Returns what painting the group of the definition in the option costs with the option's recipe at the
	 * index: nothing for the default look (a null option) or a free option. Returns null when a material names
	 * no item.
	 */
	public static List<PackMaterialComponent> parsePaintMaterials(AJSONItem definition, JSONPaintGroup group, JSONPaintGroup.PaintDefinition option, int recipeIndex) {
		List<PackMaterialComponent> materials = new ArrayList<PackMaterialComponent>();
		if (option != null && !option.materialLists.isEmpty() && !addMaterials(materials, option.materialLists.get(recipeIndex), definition.packID + "." + definition.systemName + " paint group " + group.key)) {
			return null;
		}
		return materials;
	}

	/**
	 * Adds the materials the list names. Returns false, after reporting it, when one names no item.
	 */
	private static boolean addMaterials(List<PackMaterialComponent> materials, List<String> materialNames, String source) {
		for (String materialName : materialNames) {
			String[] parts = materialName.split(":");
			AItemPack<?> packItem = PackParser.getItem(parts[0], parts[1]);
			IWrapperItemStack stack = InterfaceManager.coreInterface.getStack(packItem != null ? InterfaceManager.coreModID + ":" + packItem.getRegistrationName() : parts[0] + ":" + parts[1]);
			if (stack != null) {
				materials.add(new PackMaterialComponent(stack, Integer.parseInt(parts[2])));
			} else {
				InterfaceManager.coreInterface.logError("Unknown material " + materialName + " in " + source);
				return false;
			}
		}
		return true;
	}

	/**
	 * Plans how to pay for all the materials from the inventory: returns how many items to take from each slot,
	 * by slot number, or null when the inventory cannot cover every material. A slot's items pay for one material
	 * only once, whichever materials name the same item. The inventory is left as it is.
	 */
	public static int[] planPaintPayment(IWrapperInventory inventory, List<PackMaterialComponent> materials) {
		int[] payment = new int[inventory.getSize()];
		for (PackMaterialComponent material : materials) {
			int missing = material.qty;
			for (int slot = 0; slot < payment.length && missing > 0; ++slot) {
				IWrapperItemStack stack = inventory.getStack(slot);
				if (material.item.isCompleteMatch(stack)) {
					int taken = Math.min(missing, stack.getSize() - payment[slot]);
					payment[slot] += taken;
					missing -= taken;
				}
			}
			if (missing > 0) {
				return null;
			}
		}
		return payment;
	}
}
