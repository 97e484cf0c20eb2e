// Stand-in for Minecraft 1.12.2's IWorldEventListener: told of changes in a world it was added to.
package net.minecraft.world;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;

public interface IWorldEventListener {
	/** notifyBlockUpdate */
	void func_184376_a(World world, BlockPos pos, IBlockState oldState, IBlockState newState, int flags);

	/** markBlockRangeForRenderUpdate: the blocks within the inclusive bounds are to be drawn again. */
	void func_147585_a(int x1, int y1, int z1, int x2, int y2, int z2);
}
