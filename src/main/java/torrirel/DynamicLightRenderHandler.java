package torrirel;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import privevel.rendering.dynamiclight.DynamicLightFrustum;
import privevel.rendering.dynamiclight.DynamicLightSystem;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorldEventListener;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Feeds the dynamic lights on the client: the blocks and chunks that change around the camera, and the frame
 * drawn once the world and its entities are.
 */
public class DynamicLightRenderHandler {
	private static final FloatBuffer matrix = BufferUtils.createFloatBuffer(16);
	/** The world's matrices of the last frame, read when the world is drawn. */
	static final float[] view = new float[16];
	static final float[] projection = new float[16];
	private static final float[] left = new float[3];
	private static final float[] up = new float[3];

	/** Tells the lights of the blocks that change in the client's world. */
	private static final IWorldEventListener blockListener = new IWorldEventListener() {
		@Override
		public void func_184376_a(World world, BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
			DynamicLightSystem.markBlock(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
		}

		@Override
		public void func_147585_a(int x1, int y1, int z1, int x2, int y2, int z2) {
			//Only what is drawn changes there, not the blocks.
		}
	};

	@SubscribeEvent
	public static void onWorldLoad(WorldEvent.Load event) {
		if (event.getWorld().field_72995_K) {
			event.getWorld().func_72954_a(blockListener);
		}
	}

	@SubscribeEvent
	public static void onChunkLoad(ChunkEvent.Load event) {
		if (event.getWorld().field_72995_K) {
			DynamicLightSystem.markColumn(event.getChunk().field_76635_g, event.getChunk().field_76647_h);
		}
	}

	/**
	 * Draws the lights over the world. The modelview is relative to the viewer's drawn position, which is the
	 * camera the lights are placed around; its rows are the camera's right and up directions.
	 */
	@SubscribeEvent
	public static void onRenderWorldLast(RenderWorldLastEvent event) {
		read(GL11.GL_MODELVIEW_MATRIX, view);
		read(GL11.GL_PROJECTION_MATRIX, projection);
		for (int axis = 0; axis < 3; ++axis) {
			left[axis] = -view[axis * 4];
			up[axis] = view[axis * 4 + 1];
		}
		RenderManager manager = Minecraft.func_71410_x().func_175598_ae();
		DynamicLightSystem.renderFrame(event.getPartialTicks(), DynamicLightFrustum.ACCEPT_ALL, manager.field_78730_l, manager.field_78731_m, manager.field_78728_n, left, up, view, projection);
	}

	private static void read(int matrixName, float[] into) {
		matrix.clear();
		GL11.glGetFloat(matrixName, matrix);
		matrix.get(into);
	}
}
