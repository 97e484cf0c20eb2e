package torrirel;

import org.lwjgl.input.Keyboard;

import privevel.blocks.tileentities.instances.ATileEntityFuelPump;
import privevel.guis.instances.FuelPumpMenu;
import privevel.mcinterface.InterfaceManager;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;

/**
 * The screen of an inventory menu: the menu's texture behind its slots, with buttons that scroll the rows of a
 * larger inventory. A pump's menu shows each offer's fuel amount, which its owner types after clicking it.
 */
public class BuilderInventoryContainerScreen extends GuiContainer {
	private final BuilderInventoryContainerMenu menu;
	/** The offer whose amount the player types, or -1, and what the player typed. */
	private int editedOffer = -1;
	private String editedAmount;

	BuilderInventoryContainerScreen(BuilderInventoryContainerMenu menu) {
		this.menu = menu;
		this.field_147002_h = menu;
		this.field_147000_g = 222;
	}

	@Override
	public void func_73866_w_() {
		super.func_73866_w_();
		if (menu.getMaxRowOffset() > 0) {
			field_146292_n.add(new GuiButton(0, field_147003_i + field_146999_f, field_147009_r + 13, 20, 20, "^"));
			field_146292_n.add(new GuiButton(1, field_147003_i + field_146999_f, field_147009_r + 101, 20, 20, "v"));
		}
	}

	/**
	 * Scrolls a row here at once, and on the server through the menu's button channel.
	 */
	@Override
	protected void func_146284_a(GuiButton button) {
		menu.setRowOffset(menu.getRowOffset() + (button.field_146127_k == 0 ? -1 : 1));
		field_146297_k.field_71442_b.func_78756_a(menu.field_75152_c, menu.getRowOffset());
	}

	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
		InterfaceManager.renderingInterface.renderTexture(menu.getTexture(), field_147003_i, field_147009_r, field_146999_f, field_147000_g, 0, 0);
		FuelPumpMenu pump = menu.getFuelPump();
		for (int offer = 0; pump != null && offer < ATileEntityFuelPump.OFFERS; ++offer) {
			String amount = offer == editedOffer ? editedAmount + "_" : pump.getAmount(offer);
			field_146297_k.field_71466_p.func_78276_b(amount + " " + pump.getAmountUnit(), field_147003_i + FuelPumpMenu.amountX(offer), field_147009_r + FuelPumpMenu.offerY(offer) + 5, 0x404040);
		}
	}

	@Override
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
		editedOffer = -1;
		for (int offer = 0; menu.getFuelPump() != null && offer < ATileEntityFuelPump.OFFERS; ++offer) {
			int x = mouseX - field_147003_i - FuelPumpMenu.amountX(offer);
			int y = mouseY - field_147009_r - FuelPumpMenu.offerY(offer);
			if (x >= 0 && x < FuelPumpMenu.AMOUNT_WIDTH && y >= 0 && y < 18) {
				editedOffer = offer;
				editedAmount = menu.getFuelPump().getAmount(offer);
				return;
			}
		}
		super.func_73864_a(mouseX, mouseY, mouseButton);
	}

	/**
	 * Typing changes the edited amount only into a valid one, which goes to the pump as it is typed.
	 */
	@Override
	protected void func_73869_a(char typedChar, int keyCode) {
		if (editedOffer >= 0 && keyCode != Keyboard.KEY_ESCAPE) {
			String amount = keyCode != Keyboard.KEY_BACK ? editedAmount + typedChar : editedAmount.isEmpty() ? "" : editedAmount.substring(0, editedAmount.length() - 1);
			if (FuelPumpMenu.isValidAmount(amount)) {
				editedAmount = amount;
				menu.getFuelPump().editAmount(editedOffer, amount);
			}
		} else {
			super.func_73869_a(typedChar, keyCode);
		}
	}
}
