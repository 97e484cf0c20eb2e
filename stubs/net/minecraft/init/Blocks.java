// Stand-in for Minecraft 1.12.2's Blocks: the blocks the sample worlds are built of.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.util.math.AxisAlignedBB;

public class Blocks {
	/** AIR */
	public static final Block field_150350_a = new Block();
	/** STONE */
	public static final Block field_150348_b = new Block(new AxisAlignedBB(0, 0, 0, 1, 1, 1));
	/** STONE_SLAB, the lower half of a block. */
	public static final Block field_150333_U = new Block(new AxisAlignedBB(0, 0, 0, 1, 0.5, 1));
}
