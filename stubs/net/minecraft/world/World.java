// Stand-in for Minecraft 1.12.2's World: one side's world.
package net.minecraft.world;

public class World {
	/** isRemote: true for the client's world. */
	public final boolean field_72995_K;

	public World(boolean isRemote) {
		this.field_72995_K = isRemote;
	}
}
