/*
 * Carries out the core's drawing with the game's renderer and fixed-function GL: textures, text
 * and items in GUI or world space, and vertex data under a transform. It also answers rain and
 * daylight queries, marks changed light areas for redraw, and fills the dynamic lights' voxel
 * window one 16-block section at a time. The collision-box list and the matrix buffer are single
 * instances reused by every call.
 */
package torrirel;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.Point3D;
import privevel.baseclasses.TransformationMatrix;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IInterfaceDynamicLightingGL;
import privevel.mcinterface.IInterfaceRender;
import privevel.mcinterface.IWrapperItemStack;
import privevel.rendering.RenderableData;
import privevel.rendering.RenderableVertices;
import privevel.rendering.dynamiclight.DynamicLightBlockShapes;
import privevel.rendering.dynamiclight.DynamicLightVoxelWindow;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;

class InterfaceRender implements IInterfaceRender {
	private final Gui gui = new Gui();
	private final List<AxisAlignedBB> collisionBoxes = new ArrayList<AxisAlignedBB>();
	private final FloatBuffer matrix = BufferUtils.createFloatBuffer(16);

	@Override
	public void renderTexture(String texture, int x, int y, int width, int height, int u, int v) {
		Minecraft.func_71410_x().func_110434_K().func_110577_a(new ResourceLocation(texture));
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		gui.func_73729_b(x, y, u, v, width, height);
	}

	@Override
	public void renderText(String text, int x, int y, ColorRGB color) {
		// Channels from 0 to 1 are packed as 0xRRGGBB; for example, red 1, green 0.5 and blue 0
		// give 0xFF7F00.
		Minecraft.func_71410_x().field_71466_p.func_78276_b(text, x, y, (int) (color.red * 255) << 16 | (int) (color.green * 255) << 8 | (int) (color.blue * 255));
	}

	@Override
	public void renderItem(IWrapperItemStack stack, int x, int y) {
		Minecraft.func_71410_x().func_175599_af().func_180450_b(((WrapperItemStack) stack).stack, x, y);
	}

	@Override
	public IInterfaceDynamicLightingGL getDynamicLightGL() {
		// Null when the GL support check fails, so callers must handle a missing dynamic lighting
		// GL.
		return InterfaceDynamicLightingGL.supported() ? InterfaceDynamicLightingGL.INSTANCE : null;
	}

	@Override
	public float getRainLevel(AWrapperWorld world, float partialTicks) {
		return ((WrapperWorld) world).world.func_72867_j(partialTicks);
	}

	@Override
	public float getDaylight(AWrapperWorld world, Point3D position) {
		World mcWorld = ((WrapperWorld) world).world;
		// Sky light at the block, 0 to 15, becomes 0 to 1 and is scaled by one minus the world's
		// value out of 11. For example, sky light 15 with that value at 0 gives 1, and with it at
		// 11 gives 0.
		return mcWorld.func_175642_b(EnumSkyBlock.SKY, new BlockPos(position.x, position.y, position.z)) / 15F * (1 - mcWorld.func_175657_ab() / 11F);
	}

	@Override
	public boolean readDynamicLightSection(AWrapperWorld world, int sectionX, int sectionY, int sectionZ, DynamicLightVoxelWindow window) {
		World mcWorld = ((WrapperWorld) world).world;
		// Only section y 0 to 15, block heights 0 to 255, is read, and only when the world accepts
		// the section's base corner. Anything else returns false and leaves the window untouched.
		if (sectionY < 0 || sectionY >= 16 || !mcWorld.func_175667_e(new BlockPos(sectionX << 4, 0, sectionZ << 4))) {
			return false;
		}
		window.fillSection(sectionX, sectionY, sectionZ, false);
		//The window keeps each block state's shape; its id is asked for each block, as ending a shape may start the palette over.
		DynamicLightBlockShapes shapes = window.shapes();
		for (int y = sectionY << 4; y < (sectionY << 4) + 16; ++y) {
			for (int z = sectionZ << 4; z < (sectionZ << 4) + 16; ++z) {
				for (int x = sectionX << 4; x < (sectionX << 4) + 16; ++x) {
					BlockPos pos = new BlockPos(x, y, z);
					IBlockState state = mcWorld.func_180495_p(pos);
					int shape = shapes.byteOf(state);
					// A result of -1 means this state has no shape yet. Its collision boxes at
					// this block are gathered, moved so the block's corner is the origin, and
					// recorded as a new shape; for example, a box from y 64 to 64.5 at y 64
					// becomes 0 to 0.5.
					if (shape == -1) {
						collisionBoxes.clear();
						state.func_185908_a(mcWorld, pos, new AxisAlignedBB(pos), collisionBoxes, null, false);
						shapes.begin();
						for (AxisAlignedBB box : collisionBoxes) {
							shapes.box(box.field_72340_a - x, box.field_72338_b - y, box.field_72339_c - z, box.field_72336_d - x, box.field_72337_e - y, box.field_72334_f - z);
						}
						shape = window.endShape(state);
					}
					// A shape of 255 becomes a plain set voxel and 0 leaves the voxel as the
					// section fill made it. Any other value is stored as that voxel's shape.
					if (shape == 255) {
						window.set(x, y, z, true);
					} else if (shape != 0) {
						window.setShape(x, y, z, shape);
					}
				}
			}
		}
		return true;
	}

	@Override
	public void markLightSectionsDirty(int[] boxes, int count) {
		for (int box = 0; box < count; ++box) {
			// Boxes are packed six ints each, as x1, y1, z1, x2, y2, z2; only count boxes are
			// read, so the array may be longer.
			int at = box * 6;
			Minecraft.func_71410_x().field_71438_f.func_147585_a(boxes[at], boxes[at + 1], boxes[at + 2], boxes[at + 3], boxes[at + 4], boxes[at + 5]);
		}
	}

	@Override
	public void renderItem(IWrapperItemStack stack, Point3D position, float scale) {
		//The scale's y is turned over, so the item is drawn downward from its top left, as on a screen.
		GL11.glPushMatrix();
		GL11.glTranslated(position.x, position.y, position.z);
		GL11.glScalef(scale, -scale, 1);
		renderItem(stack, 0, 0);
		GL11.glPopMatrix();
	}

	@Override
	public void renderText(String text, Point3D position, ColorRGB color, float scale) {
		GL11.glPushMatrix();
		GL11.glTranslated(position.x, position.y, position.z);
		// The scale leaves z at 1, so the text lies flat at the given depth.
		GL11.glScalef(scale, -scale, 1);
		renderText(text, 0, 0, color);
		GL11.glPopMatrix();
	}

	@Override
	public int getStringWidth(String text) {
		return Minecraft.func_71410_x().field_71466_p.func_78256_a(text);
	}

	@Override
	public int getFontHeight() {
		return Minecraft.func_71410_x().field_71466_p.field_78288_b;
	}

	@Override
	public void renderVertices(RenderableData data) {
		TransformationMatrix transform = data.transform;
		matrix.clear();
		// The transform is written one column after another, m00, m10, m20, m30 and then the next,
		// which is the order glMultMatrix reads. The flip makes the buffer readable from its
		// start.
		matrix.put(new float[] { (float) transform.m00, (float) transform.m10, (float) transform.m20, (float) transform.m30, (float) transform.m01, (float) transform.m11, (float) transform.m21, (float) transform.m31, (float) transform.m02, (float) transform.m12, (float) transform.m22, (float) transform.m32, (float) transform.m03, (float) transform.m13, (float) transform.m23, (float) transform.m33 }).flip();
		GL11.glPushMatrix();
		GL11.glMultMatrix(matrix);
		// Line data, and data without a texture, is drawn untextured.
		if (data.texture != null && !data.vertexObject.isLines) {
			Minecraft.func_71410_x().func_110434_K().func_110577_a(new ResourceLocation(data.texture));
		} else {
			GlStateManager.func_179090_x();
		}
		if (data.lightMode == RenderableData.LightingMode.IGNORE_ALL_LIGHTING) {
			GlStateManager.func_179140_f();
		}
		// Translucent data blends by its alpha and may stop writing depth. The calls after drawing
		// put depth writing, blending and texturing back to fixed states whatever was chosen here.
		if (data.isTranslucent) {
			GlStateManager.func_179147_l();
			GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
			GlStateManager.func_179132_a(data.depthWriting);
		}
		GlStateManager.func_179131_c(data.color.red, data.color.green, data.color.blue, data.alpha);
		FloatBuffer vertices = data.vertexObject.vertices;
		GL11.glBegin(data.vertexObject.isLines ? GL11.GL_LINES : GL11.GL_TRIANGLES);
		// Each vertex takes FLOATS_PER_VERTEX floats: normal (3), texture coordinate (2), then
		// position (3). A partial vertex at the end is skipped by the bound. If the size were 8, a
		// limit of 24 would give three vertices, one triangle.
		for (int start = 0; start + RenderableVertices.FLOATS_PER_VERTEX <= vertices.limit(); start += RenderableVertices.FLOATS_PER_VERTEX) {
			GL11.glNormal3f(vertices.get(start), vertices.get(start + 1), vertices.get(start + 2));
			GL11.glTexCoord2f(vertices.get(start + 3), vertices.get(start + 4));
			GL11.glVertex3f(vertices.get(start + 5), vertices.get(start + 6), vertices.get(start + 7));
		}
		GL11.glEnd();
		GlStateManager.func_179132_a(true);
		GlStateManager.func_179084_k();
		GlStateManager.func_179098_w();
		GL11.glPopMatrix();
	}
}
