// Stand-in for Minecraft 1.12.2's GuiContainerCreative: the creative inventory. The selected tab lists its
// items, the first 45 drawn nine to a row in the panel. Tabs 0 to 5 sit above the panel and 6 to 11 below it,
// 28 wide and 32 high; a click on one selects it.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;

public class GuiContainerCreative extends GuiContainer {
	private static final ResourceLocation TAB_ITEMS_TEXTURE = new ResourceLocation("textures/gui/container/creative_inventory/tab_items.png");
	/** selectedTabIndex: kept while the game runs, as vanilla does. */
	private static int field_147058_w;
	/** The item list of vanilla's ContainerCreative (field_148330_a). */
	public final NonNullList<ItemStack> itemList = NonNullList.func_191196_a();

	public GuiContainerCreative() {
		field_146999_f = 195;
		field_147000_g = 136;
	}

	@Override
	public void func_73866_w_() {
		super.func_73866_w_();
		func_147050_b(field_147058_w);
	}

	/** getSelectedTabIndex */
	public int func_147056_g() {
		return field_147058_w;
	}

	/** setCurrentCreativeTab */
	private void func_147050_b(int tabIndex) {
		field_147058_w = tabIndex;
		itemList.clear();
		CreativeTabs.field_78032_a[tabIndex].func_78018_a(itemList);
	}

	private int getTabX(int tabIndex) {
		return field_147003_i + 28 * (tabIndex % 6);
	}

	private int getTabY(int tabIndex) {
		return tabIndex < 6 ? field_147009_r - 28 : field_147009_r + field_147000_g - 4;
	}

	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		field_146297_k.func_110434_K().func_110577_a(TAB_ITEMS_TEXTURE);
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		func_73729_b(field_147003_i, field_147009_r, 0, 0, field_146999_f, field_147000_g);
		for (int slot = 0; slot < Math.min(45, itemList.size()); ++slot) {
			field_146297_k.func_175599_af().func_180450_b(itemList.get(slot), field_147003_i + 9 + slot % 9 * 18, field_147009_r + 18 + slot / 9 * 18);
		}
		for (int tabIndex = 0; tabIndex < Math.min(12, CreativeTabs.field_78032_a.length); ++tabIndex) {
			field_146297_k.func_175599_af().func_180450_b(CreativeTabs.field_78032_a[tabIndex].func_151244_d(), getTabX(tabIndex) + 6, getTabY(tabIndex) + 8);
		}
		super.func_73863_a(mouseX, mouseY, partialTicks);
	}

	@Override
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
		for (int tabIndex = 0; tabIndex < Math.min(12, CreativeTabs.field_78032_a.length); ++tabIndex) {
			if (mouseButton == 0 && mouseX >= getTabX(tabIndex) && mouseX < getTabX(tabIndex) + 28 && mouseY >= getTabY(tabIndex) && mouseY < getTabY(tabIndex) + 32) {
				func_147050_b(tabIndex);
				return;
			}
		}
		super.func_73864_a(mouseX, mouseY, mouseButton);
	}
}
