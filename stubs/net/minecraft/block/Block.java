// Stand-in for Minecraft 1.12.2's Block: a kind of block, here only its collision boxes within the unit cell.
package net.minecraft.block;

import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class Block {
	private final AxisAlignedBB[] collisionBoxes;
	private final IBlockState defaultState = new IBlockState() {
		@Override
		public Block func_177230_c() {
			return Block.this;
		}

		@Override
		public void func_185908_a(World world, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> collidingBoxes, Entity entity, boolean isActualState) {
			// World and entity are ignored here; vanilla asks the state for its collision box in
			// that world.
			for (AxisAlignedBB box : collisionBoxes) {
				AxisAlignedBB placed = box.func_186670_a(pos);
				if (entityBox.func_72326_a(placed)) {
					collidingBoxes.add(placed);
				}
			}
		}
	};

	public Block(AxisAlignedBB... collisionBoxes) {
		this.collisionBoxes = collisionBoxes;
	}

	/** getDefaultState */
	public IBlockState func_176223_P() {
		return defaultState;
	}
}
