// Stand-in for Minecraft 1.12.2's GuiScreen, with the Forge GUI events it fires: a screen of buttons. Clicks and
// keys come in through clickAt and typeKey, standing in for the mouse and keyboard input vanilla reads from LWJGL.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class GuiScreen extends Gui {
	/** mc */
	public Minecraft field_146297_k;
	/** width */
	public int field_146294_l;
	/** height */
	public int field_146295_m;
	/** buttonList */
	protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();

	/** setWorldAndResolution: lays the screen out anew, then lets Forge's InitGuiEvent.Post handlers add to it. */
	public void func_146280_a(Minecraft mc, int width, int height) {
		this.field_146297_k = mc;
		this.field_146294_l = width;
		this.field_146295_m = height;
		field_146292_n.clear();
		func_73866_w_();
		MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this, field_146292_n));
	}

	/** initGui */
	public void func_73866_w_() {
	}

	/** drawScreen */
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		for (GuiButton button : field_146292_n) {
			button.func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
		}
	}

	/** mouseClicked: a left click on a button fires Forge's ActionPerformedEvent.Pre, then actionPerformed. */
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
		if (mouseButton == 0) {
			for (int index = 0; index < field_146292_n.size(); ++index) {
				GuiButton button = field_146292_n.get(index);
				if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
					MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.ActionPerformedEvent.Pre(this, button));
					func_146284_a(button);
				}
			}
		}
	}

	/** keyTyped: escape closes the screen. */
	protected void func_73869_a(char typedChar, int keyCode) {
		if (keyCode == Keyboard.KEY_ESCAPE) {
			field_146297_k.func_147108_a(null);
		}
	}

	/** onGuiClosed */
	public void func_146281_b() {
	}

	/** actionPerformed */
	protected void func_146284_a(GuiButton button) {
	}

	/** The player's left click at this point of the screen. */
	public void clickAt(int mouseX, int mouseY) {
		clickAt(mouseX, mouseY, 0);
	}

	/** The player's click of the mouse button (0 left, 1 right) at this point of the screen. */
	public void clickAt(int mouseX, int mouseY, int mouseButton) {
		func_73864_a(mouseX, mouseY, mouseButton);
	}

	/** The player's key press. */
	public void typeKey(char typedChar, int keyCode) {
		func_73869_a(typedChar, keyCode);
	}
}
