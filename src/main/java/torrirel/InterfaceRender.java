package torrirel;

import java.util.ArrayList;
import java.util.List;

import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.Point3D;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IInterfaceDynamicLightingGL;
import privevel.mcinterface.IInterfaceRender;
import privevel.mcinterface.IWrapperItemStack;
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

	@Override
	public void renderTexture(String texture, int x, int y, int width, int height, int u, int v) {
		Minecraft.func_71410_x().func_110434_K().func_110577_a(new ResourceLocation(texture));
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		gui.func_73729_b(x, y, u, v, width, height);
	}

	@Override
	public void renderText(String text, int x, int y, ColorRGB color) {
		Minecraft.func_71410_x().field_71466_p.func_78276_b(text, x, y, (int) (color.red * 255) << 16 | (int) (color.green * 255) << 8 | (int) (color.blue * 255));
	}

	@Override
	public void renderItem(IWrapperItemStack stack, int x, int y) {
		Minecraft.func_71410_x().func_175599_af().func_180450_b(((WrapperItemStack) stack).stack, x, y);
	}

	@Override
	public IInterfaceDynamicLightingGL getDynamicLightGL() {
		return InterfaceDynamicLightingGL.supported() ? InterfaceDynamicLightingGL.INSTANCE : null;
	}

	@Override
	public float getRainLevel(AWrapperWorld world, float partialTicks) {
		return ((WrapperWorld) world).world.func_72867_j(partialTicks);
	}

	@Override
	public float getDaylight(AWrapperWorld world, Point3D position) {
		World mcWorld = ((WrapperWorld) world).world;
		return mcWorld.func_175642_b(EnumSkyBlock.SKY, new BlockPos(position.x, position.y, position.z)) / 15F * (1 - mcWorld.func_175657_ab() / 11F);
	}

	@Override
	public boolean readDynamicLightSection(AWrapperWorld world, int sectionX, int sectionY, int sectionZ, DynamicLightVoxelWindow window) {
		World mcWorld = ((WrapperWorld) world).world;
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
					if (shape == -1) {
						collisionBoxes.clear();
						state.func_185908_a(mcWorld, pos, new AxisAlignedBB(pos), collisionBoxes, null, false);
						shapes.begin();
						for (AxisAlignedBB box : collisionBoxes) {
							shapes.box(box.field_72340_a - x, box.field_72338_b - y, box.field_72339_c - z, box.field_72336_d - x, box.field_72337_e - y, box.field_72334_f - z);
						}
						shape = window.endShape(state);
					}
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
			int at = box * 6;
			Minecraft.func_71410_x().field_71438_f.func_147585_a(boxes[at], boxes[at + 1], boxes[at + 2], boxes[at + 3], boxes[at + 4], boxes[at + 5]);
		}
	}
}
