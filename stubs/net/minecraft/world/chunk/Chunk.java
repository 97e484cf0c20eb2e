// Stand-in for Minecraft 1.12.2's Chunk: a 16x256x16 column of blocks in sixteen sections, with its height map.
package net.minecraft.world.chunk;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class Chunk {
	/** world */
	public final World field_76637_e;
	/** x and z, in chunks */
	public final int field_76635_g;
	public final int field_76647_h;
	/** The sections' blocks by (y * 16 + z) * 16 + x, null for a section of air. */
	private final IBlockState[][] sections = new IBlockState[16][];
	/** heightMap: per column, the height above its highest block. */
	private final int[] heightMap = new int[256];

	public Chunk(World world, int x, int z) {
		this.field_76637_e = world;
		this.field_76635_g = x;
		this.field_76647_h = z;
	}

	/** getBlockState */
	public IBlockState func_177435_g(BlockPos pos) {
		IBlockState[] section = sections[pos.func_177956_o() >> 4];
		IBlockState state = section != null ? section[index(pos)] : null;
		return state != null ? state : Blocks.field_150350_a.func_176223_P();
	}

	/** setBlockState: returns the state it replaced. */
	public IBlockState func_177436_a(BlockPos pos, IBlockState state) {
		IBlockState old = func_177435_g(pos);
		if (sections[pos.func_177956_o() >> 4] == null) {
			sections[pos.func_177956_o() >> 4] = new IBlockState[4096];
		}
		sections[pos.func_177956_o() >> 4][index(pos)] = state;
		int column = (pos.func_177952_p() & 15) << 4 | pos.func_177958_n() & 15;
		if (state.func_177230_c() != Blocks.field_150350_a) {
			heightMap[column] = Math.max(heightMap[column], pos.func_177956_o() + 1);
		} else if (pos.func_177956_o() + 1 == heightMap[column]) {
			while (heightMap[column] > 0 && func_177435_g(new BlockPos(pos.func_177958_n(), heightMap[column] - 1, pos.func_177952_p())).func_177230_c() == Blocks.field_150350_a) {
				--heightMap[column];
			}
		}
		return old;
	}

	/** getHeightValue: the height above the highest block of the column, by its x and z within the chunk. */
	public int func_76611_b(int x, int z) {
		return heightMap[z << 4 | x];
	}

	/** True when the section, 0 to 15 from the bottom, has held no block. */
	public boolean isSectionEmpty(int sectionY) {
		return sections[sectionY] == null;
	}

	private static int index(BlockPos pos) {
		return ((pos.func_177956_o() & 15) << 4 | pos.func_177952_p() & 15) << 4 | pos.func_177958_n() & 15;
	}
}
