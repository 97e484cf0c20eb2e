// Stand-in for Minecraft 1.12.2's ClickType: the kinds of click a container takes that the mod handles.
package net.minecraft.inventory;

public enum ClickType {
	PICKUP, QUICK_MOVE, SWAP
}
