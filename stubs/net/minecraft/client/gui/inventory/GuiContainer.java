// Stand-in for Minecraft 1.12.2's GuiContainer: a screen with a panel of xSize by ySize in its middle, showing the
// stacks of its menu's enabled slots. A click on a slot is sent as the player's click; shift-clicks are not read.
package net.minecraft.client.gui.inventory;

import org.lwjgl.input.Keyboard;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

public abstract class GuiContainer extends GuiScreen {
	/** xSize */
	protected int field_146999_f = 176;
	/** ySize */
	protected int field_147000_g = 166;
	/** guiLeft */
	protected int field_147003_i;
	/** guiTop */
	protected int field_147009_r;
	/** inventorySlots: the menu, null for the creative screen's stand-in. */
	public Container field_147002_h;

	@Override
	public void func_73866_w_() {
		field_147003_i = (field_146294_l - field_146999_f) / 2;
		field_147009_r = (field_146295_m - field_147000_g) / 2;
	}

	public int getGuiLeft() {
		return field_147003_i;
	}

	public int getGuiTop() {
		return field_147009_r;
	}

	/** drawGuiContainerBackgroundLayer */
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
	}

	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		func_146976_a(partialTicks, mouseX, mouseY);
		super.func_73863_a(mouseX, mouseY, partialTicks);
		if (field_147002_h != null) {
			for (Slot slot : field_147002_h.field_75151_b) {
				if (slot.func_111238_b()) {
					field_146297_k.func_175599_af().func_180450_b(slot.func_75211_c(), field_147003_i + slot.field_75223_e, field_147009_r + slot.field_75221_f);
				}
			}
		}
	}

	@Override
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
		super.func_73864_a(mouseX, mouseY, mouseButton);
		if (field_147002_h != null) {
			for (Slot slot : field_147002_h.field_75151_b) {
				int x = mouseX - field_147003_i - slot.field_75223_e;
				int y = mouseY - field_147009_r - slot.field_75221_f;
				if (slot.func_111238_b() && x >= -1 && x < 17 && y >= -1 && y < 17) {
					field_146297_k.field_71442_b.func_187098_a(field_147002_h.field_75152_c, slot.field_75222_d, mouseButton, ClickType.PICKUP, field_146297_k.field_71439_g);
					return;
				}
			}
		}
	}

	/** keyTyped: escape closes the menu on both sides. */
	@Override
	protected void func_73869_a(char typedChar, int keyCode) {
		if (keyCode == Keyboard.KEY_ESCAPE) {
			field_146297_k.field_71439_g.func_71053_j();
		}
	}

	/** onGuiClosed */
	@Override
	public void func_146281_b() {
		if (field_147002_h != null && field_146297_k.field_71439_g != null) {
			field_147002_h.func_75134_a(field_146297_k.field_71439_g);
		}
	}
}
