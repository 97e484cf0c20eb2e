package torrirel;

import privevel.baseclasses.ColorRGB;
import privevel.mcinterface.IInterfaceRender;
import privevel.mcinterface.IWrapperItemStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

class InterfaceRender implements IInterfaceRender {
	private final Gui gui = new Gui();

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
}
