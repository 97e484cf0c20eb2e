// Stand-in for Minecraft 1.12.2's IBlockState: a block as placed. Each stand-in block has one state.
package net.minecraft.block.state;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public interface IBlockState {
	/** getBlock */
	Block func_177230_c();

	/** addCollisionBoxToList: adds the block's collision boxes at the position that meet the entity's box. */
	void func_185908_a(World world, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> collidingBoxes, Entity entity, boolean isActualState);
}
