// Stand-in for Minecraft 1.12.2's GuiButton: a clickable rectangle, drawn from the two ends of the widgets
// texture's button with its label in the middle.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

public class GuiButton extends Gui {
	private static final ResourceLocation BUTTON_TEXTURES = new ResourceLocation("textures/gui/widgets.png");
	/** width */
	public int field_146120_f;
	/** height */
	public int field_146121_g;
	/** x */
	public int field_146128_h;
	/** y */
	public int field_146129_i;
	/** displayString */
	public String field_146126_j;
	/** id */
	public int field_146127_k;

	public GuiButton(int id, int x, int y, int width, int height, String text) {
		this.field_146127_k = id;
		this.field_146128_h = x;
		this.field_146129_i = y;
		this.field_146120_f = width;
		this.field_146121_g = height;
		this.field_146126_j = text;
	}

	/** drawButton: the stand-in's buttons are all enabled and visible. */
	public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks) {
		int textureY = 46 + (func_146116_c(mc, mouseX, mouseY) ? 2 : 1) * 20;
		mc.func_110434_K().func_110577_a(BUTTON_TEXTURES);
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		func_73729_b(field_146128_h, field_146129_i, 0, textureY, field_146120_f / 2, field_146121_g);
		func_73729_b(field_146128_h + field_146120_f / 2, field_146129_i, 200 - field_146120_f / 2, textureY, field_146120_f / 2, field_146121_g);
		mc.field_71466_p.func_175063_a(field_146126_j, field_146128_h + (field_146120_f - mc.field_71466_p.func_78256_a(field_146126_j)) / 2, field_146129_i + (field_146121_g - 8) / 2, 0xE0E0E0);
	}

	/** mousePressed */
	public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
		return mouseX >= field_146128_h && mouseY >= field_146129_i && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
	}
}
