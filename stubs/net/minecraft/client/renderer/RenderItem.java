// Stand-in for Minecraft 1.12.2's RenderItem: draws an item in a GUI as a plain generated item model does, the
// 16x16 texture textures/items/<path>.png named by the item's registry name.
package net.minecraft.client.renderer;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public class RenderItem {
	private final TextureManager textureManager;

	public RenderItem(TextureManager textureManager) {
		this.textureManager = textureManager;
	}

	/** renderItemAndEffectIntoGUI */
	public void func_180450_b(ItemStack stack, int x, int y) {
		if (!stack.func_190926_b()) {
			ResourceLocation name = stack.func_77973_b().getRegistryName();
			textureManager.func_110577_a(new ResourceLocation(name.func_110624_b(), "textures/items/" + name.func_110623_a() + ".png"));
			GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
			Gui.func_146110_a(x, y, 0, 0, 16, 16, 16, 16);
		}
	}
}
