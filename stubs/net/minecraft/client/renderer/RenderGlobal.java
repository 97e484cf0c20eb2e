// Stand-in for Minecraft 1.12.2's RenderGlobal: draws the client world's blocks, each 16x16x16 section from a
// display list that is built again when a block in or beside it changes or its range is marked. Blocks are grey
// boxes of their collision shape, each side as bright as the light in front of it (flat lighting).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lwjgl.opengl.GL11;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.IWorldEventListener;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

public class RenderGlobal implements IWorldEventListener {
	/** Per side (down, up, north, south, west, east): its normal, then its corners as min (0) or max (1) per axis. */
	private static final int[][] SIDES = {{0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1}, {0, 1, 0, 0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
			{0, 0, -1, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0}, {0, 0, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1},
			{-1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0}, {1, 0, 0, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1}};
	/** How the sides are shaded, as vanilla does. */
	private static final float[] SHADES = {0.5F, 1.0F, 0.8F, 0.8F, 0.6F, 0.6F};
	private World world;
	private final Map<Long, Integer> sectionLists = new HashMap<Long, Integer>();
	private final Set<Long> dirtySections = new HashSet<Long>();

	/** setWorldAndLoadRenderers */
	public void func_72732_a(World world) {
		this.world = world;
		for (int list : sectionLists.values()) {
			GL11.glDeleteLists(list, 1);
		}
		sectionLists.clear();
		if (world != null) {
			world.func_72954_a(this);
		}
	}

	/** The brightness the lightmap gives the light at the block: the greater of block and (dimmed) sky light. */
	public static float brightness(World world, BlockPos pos) {
		int level = Math.max(world.func_175642_b(EnumSkyBlock.SKY, pos) - world.func_175657_ab(), world.func_175642_b(EnumSkyBlock.BLOCK, pos));
		float dark = 1.0F - Math.max(0, level) / 15.0F;
		return 0.05F + 0.95F * (1.0F - dark) / (dark * 3.0F + 1.0F);
	}

	/** Adds the six sides of the box as quads, with texture corners and the colour shaded per side. */
	public static void addBox(BufferBuilder buffer, double x1, double y1, double z1, double x2, double y2, double z2, float red, float green, float blue) {
		for (int side = 0; side < 6; ++side) {
			addSide(buffer, side, x1, y1, z1, x2, y2, z2, red * SHADES[side], green * SHADES[side], blue * SHADES[side]);
		}
	}

	private static void addSide(BufferBuilder buffer, int side, double x1, double y1, double z1, double x2, double y2, double z2, float red, float green, float blue) {
		for (int corner = 0; corner < 4; ++corner) {
			int[] at = SIDES[side];
			buffer.func_181662_b(at[3 + corner * 3] == 0 ? x1 : x2, at[4 + corner * 3] == 0 ? y1 : y2, at[5 + corner * 3] == 0 ? z1 : z2).func_187315_a(corner == 1 || corner == 2 ? 1 : 0, corner >= 2 ? 1 : 0).func_181666_a(red, green, blue, 1.0F).func_181675_d();
		}
	}

	/** Stand-in for the block layers of a frame: draws the loaded sections around a viewer at that position. */
	public void renderBlocks(double viewerX, double viewerY, double viewerZ) {
		GL11.glPushMatrix();
		GL11.glTranslated(-viewerX, -viewerY, -viewerZ);
		for (Chunk chunk : world.getLoadedChunks()) {
			for (int sectionY = 0; sectionY < 16; ++sectionY) {
				if (!chunk.isSectionEmpty(sectionY)) {
					long key = key(chunk.field_76635_g, sectionY, chunk.field_76647_h);
					Integer list = sectionLists.get(key);
					if (list == null || dirtySections.remove(key)) {
						if (list == null) {
							list = GL11.glGenLists(1);
							sectionLists.put(key, list);
						}
						GL11.glNewList(list, GL11.GL_COMPILE);
						buildSection(chunk, sectionY);
						GL11.glEndList();
					}
					GL11.glCallList(list);
				}
			}
		}
		GL11.glPopMatrix();
	}

	private void buildSection(Chunk chunk, int sectionY) {
		BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
		buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
		List<AxisAlignedBB> boxes = new ArrayList<AxisAlignedBB>();
		for (int y = sectionY << 4; y < (sectionY << 4) + 16; ++y) {
			for (int z = chunk.field_76647_h << 4; z < (chunk.field_76647_h << 4) + 16; ++z) {
				for (int x = chunk.field_76635_g << 4; x < (chunk.field_76635_g << 4) + 16; ++x) {
					BlockPos pos = new BlockPos(x, y, z);
					IBlockState state = chunk.func_177435_g(pos);
					boxes.clear();
					state.func_185908_a(world, pos, new AxisAlignedBB(pos), boxes, null, false);
					for (AxisAlignedBB box : boxes) {
						for (int side = 0; side < 6; ++side) {
							float light = 0.7F * SHADES[side] * brightness(world, new BlockPos(x + SIDES[side][0], y + SIDES[side][1], z + SIDES[side][2]));
							addSide(buffer, side, box.field_72340_a, box.field_72338_b, box.field_72339_c, box.field_72336_d, box.field_72337_e, box.field_72334_f, light, light, light);
						}
					}
				}
			}
		}
		Tessellator.func_178181_a().func_78381_a();
	}

	private static long key(int sectionX, int sectionY, int sectionZ) {
		return ((long) sectionX & 0x3FFFFFF) << 38 | ((long) sectionZ & 0x3FFFFFF) << 12 | sectionY & 0xFFF;
	}

	@Override
	public void func_184376_a(World world, BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
		func_147585_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
	}

	/** markBlockRangeForRenderUpdate: the drawn sections the bounds touch, and those beside them, are built again. */
	@Override
	public void func_147585_a(int x1, int y1, int z1, int x2, int y2, int z2) {
		for (int x = (x1 - 1) >> 4; x <= (x2 + 1) >> 4; ++x) {
			for (int y = Math.max(0, (y1 - 1) >> 4); y <= Math.min(15, (y2 + 1) >> 4); ++y) {
				for (int z = (z1 - 1) >> 4; z <= (z2 + 1) >> 4; ++z) {
					if (sectionLists.containsKey(key(x, y, z))) {
						dirtySections.add(key(x, y, z));
					}
				}
			}
		}
	}
}
