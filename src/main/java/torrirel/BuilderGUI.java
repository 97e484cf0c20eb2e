package torrirel;

import privevel.guis.components.AGUIBase;

import net.minecraft.client.gui.GuiScreen;

/**
 * The game's screen that shows one of the mod's GUIs and gives it the player's clicks.
 */
public class BuilderGUI extends GuiScreen {
	private final AGUIBase gui;

	BuilderGUI(AGUIBase gui) {
		this.gui = gui;
	}

	@Override
	public void func_73866_w_() {
		gui.setupComponentsInit(field_146294_l, field_146295_m);
	}

	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		gui.render();
	}

	@Override
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
		gui.mouseClicked(mouseX, mouseY, mouseButton == 0);
	}

	@Override
	public void func_146281_b() {
		gui.close();
	}
}
