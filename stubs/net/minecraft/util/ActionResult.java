// Stand-in for Minecraft 1.12.2's ActionResult: what using an item did, and the stack left in the hand. The
// stand-in's item use reads neither, as the mod's items leave the held stack in the hand.
package net.minecraft.util;

public class ActionResult<T> {
	public ActionResult(EnumActionResult type, T result) {
	}
}
