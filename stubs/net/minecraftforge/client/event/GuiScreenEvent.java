// Stand-in for Forge 1.12.2's GuiScreenEvent: events about a screen, posted on MinecraftForge.EVENT_BUS.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.common.eventhandler.Event;

public class GuiScreenEvent extends Event {
	private final GuiScreen gui;

	public GuiScreenEvent(GuiScreen gui) {
		this.gui = gui;
	}

	public GuiScreen getGui() {
		return gui;
	}

	public static class InitGuiEvent extends GuiScreenEvent {
		private final List<GuiButton> buttonList;

		public InitGuiEvent(GuiScreen gui, List<GuiButton> buttonList) {
			super(gui);
			this.buttonList = buttonList;
		}

		/** The screen's own button list: buttons added to it belong to the screen. */
		public List<GuiButton> getButtonList() {
			return buttonList;
		}

		/** After the screen's initGui. */
		public static class Post extends InitGuiEvent {
			public Post(GuiScreen gui, List<GuiButton> buttonList) {
				super(gui, buttonList);
			}
		}
	}

	public static class ActionPerformedEvent extends GuiScreenEvent {
		private final GuiButton button;

		public ActionPerformedEvent(GuiScreen gui, GuiButton button) {
			super(gui);
			this.button = button;
		}

		public GuiButton getButton() {
			return button;
		}

		/** Before the screen's actionPerformed. */
		public static class Pre extends ActionPerformedEvent {
			public Pre(GuiScreen gui, GuiButton button) {
				super(gui, button);
			}
		}
	}
}
