/*
 * Buttons for the custom tabs of every pack are added whenever the creative screen is laid out,
 * and each button hides itself and ignores clicks unless its pack's creative tab is the one
 * selected. A click changes the pack tab's selectedCustomTab, which is the state shared between
 * the click handler and the drawing code, then lays the screen out again so the item list and the
 * highlight follow.
 */
package torrirel;

import java.util.List;

import privevel.items.components.AItemPack;
import privevel.jsondefs.JSONPack;
import privevel.mcinterface.InterfaceManager;
import privevel.systems.CustomInventoryTabSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainerCreative;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.client.config.GuiUtils;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Shows the custom inventory tabs of the pack whose creative tab is open, down the left of the creative
 * screen. Picking one lists only its items in the pack's tab; picking it again lists the pack's normal items.
 */
public class CustomInventoryTabHandler {
	/**
	 * Side of each square button in pixels; buttons are stacked this size plus a 2-pixel gap
	 * apart.
	 */
	static final int BUTTON_SIZE = 22;

	/**
	 * Every pack's tabs get buttons here, each shown only while its pack's creative tab is open, since
	 * switching creative tabs does not lay the screen out anew.
	 */
	@SubscribeEvent
	public void onInitGui(GuiScreenEvent.InitGuiEvent.Post event) {
		// Other screens get no buttons.
		if (event.getGui() instanceof GuiContainerCreative) {
			GuiContainerCreative gui = (GuiContainerCreative) event.getGui();
			for (BuilderCreativeTab packTab : BuilderCreativeTab.createdTabs.values()) {
				List<JSONPack.JSONCustomInventoryTab> customTabs = CustomInventoryTabSystem.getTabs(packTab.getPackID());
				// The index is the custom tab's position in its pack's list. It sets the button's
				// row and is the value selectedCustomTab holds while that tab is chosen.
				for (int index = 0; index < customTabs.size(); ++index) {
					event.getButtonList().add(new CustomTabButton(gui, packTab, customTabs.get(index), index));
				}
			}
		}
	}

	@SubscribeEvent
	public void onButtonClicked(GuiScreenEvent.ActionPerformedEvent.Pre event) {
		if (event.getButton() instanceof CustomTabButton) {
			CustomTabButton button = (CustomTabButton) event.getButton();
			// This toggles the choice: clicking the chosen button sets DEFAULT_TAB, and clicking
			// any other selects its index. For example, with tab 1 chosen, button 1 gives
			// DEFAULT_TAB and button 2 gives 2.
			button.packTab.selectedCustomTab = button.packTab.selectedCustomTab == button.index ? CustomInventoryTabSystem.DEFAULT_TAB : button.index;
			//Laying the screen out anew lists the open tab's items again.
			GuiScreen gui = event.getGui();
			gui.func_146280_a(gui.field_146297_k, gui.field_146294_l, gui.field_146295_m);
		}
	}

	private static class CustomTabButton extends GuiButton {
		private final GuiContainerCreative gui;
		private final BuilderCreativeTab packTab;
		private final JSONPack.JSONCustomInventoryTab customTab;
		private final int index;

		private CustomTabButton(GuiContainerCreative gui, BuilderCreativeTab packTab, JSONPack.JSONCustomInventoryTab customTab, int index) {
			// Placed in a column 2 pixels left of the screen: index 0 is level with the screen's
			// top, and index 2 sits at top + 48 for the 22-pixel size. Every button gets id 0, so
			// the handler tells them apart by type and index.
			super(0, gui.getGuiLeft() - BUTTON_SIZE - 2, gui.getGuiTop() + index * (BUTTON_SIZE + 2), BUTTON_SIZE, BUTTON_SIZE, customTab.name);
			this.gui = gui;
			this.packTab = packTab;
			this.customTab = customTab;
			this.index = index;
		}

		/**
		 * The selected creative tab is looked up in the game's tab array by the screen's selected
		 * index and compared by identity with this button's pack tab.
		 */
		private boolean isShown() {
			return CustomInventoryTabSystem.isEnabled() && CreativeTabs.field_78032_a[gui.func_147056_g()] == packTab;
		}

		@Override
		public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
			// A hidden button reports no press, so it takes no clicks.
			return isShown() && super.func_146116_c(mc, mouseX, mouseY);
		}

		@Override
		public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks) {
			if (isShown()) {
				// The chosen tab is drawn lighter than the others.
				int color = packTab.selectedCustomTab == index ? 0xFFC6C6C6 : 0xFF8B8B8B;
				GuiUtils.drawGradientRect(0, field_146128_h, field_146129_i, field_146128_h + field_146120_f, field_146129_i + field_146121_g, color, color);
				AItemPack<?> iconItem = CustomInventoryTabSystem.getIconItem(packTab.getPackID(), customTab);
				// The icon item is found in the game's item registry under the core mod's
				// namespace and its registration name, the same name BuilderItem registers under.
				// If no item is found, the tab's icon texture is drawn instead.
				Item iconMCItem = iconItem != null ? ForgeRegistries.ITEMS.getValue(new ResourceLocation(InterfaceManager.coreModID, iconItem.getRegistrationName())) : null;
				if (iconMCItem != null) {
					mc.func_175599_af().func_180450_b(new ItemStack(iconMCItem), field_146128_h + 3, field_146129_i + 3);
				} else {
					// The resource comes as a namespace and path pair, in elements 0 and 1.
					String[] iconResource = CustomInventoryTabSystem.getIconResource(packTab.getPackID(), customTab);
					mc.func_110434_K().func_110577_a(new ResourceLocation(iconResource[0], iconResource[1]));
					GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
					// The whole 16 by 16 texture is drawn at 16 by 16, inset 3 pixels within the
					// button.
					Gui.func_146110_a(field_146128_h + 3, field_146129_i + 3, 0, 0, 16, 16, 16, 16);
				}
			}
		}
	}
}
