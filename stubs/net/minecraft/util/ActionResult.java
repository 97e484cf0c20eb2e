// Stand-in for Minecraft 1.12.2's ActionResult: what using an item did, and the stack left in the hand.
package net.minecraft.util;

public class ActionResult<T> {
	private final EnumActionResult type;
	private final T result;

	public ActionResult(EnumActionResult type, T result) {
		this.type = type;
		this.result = result;
	}
}
