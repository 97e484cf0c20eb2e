// Stand-in for Minecraft 1.12.2's EntityPlayer (with Forge's openGui): only the members the mod calls.
package net.minecraft.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.stats.StatBase;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public abstract class EntityPlayer extends EntityLivingBase {
	/** Stand-in: true while the player is in creative mode; the game keeps this in the player's capabilities. */
	public boolean creative;
	/** inventory */
	public final InventoryPlayer field_71071_by = new InventoryPlayer(this);
	/** openContainer: the open menu, null for the player's own inventory. */
	public Container field_71070_bA;
	private int currentWindowId;

	public EntityPlayer(World world) {
		super(world);
	}

	/** isCreative */
	public boolean func_184812_l_() {
		return creative;
	}

	/** getHeldItemMainhand: a player's is the selected hotbar stack. */
	public ItemStack func_184614_ca() {
		return field_71071_by.func_70448_g();
	}

	/** getEyeHeight: a standing player's, 0.08 lower while sneaking. */
	@Override
	public float func_70047_e() {
		return func_70093_af() ? 1.62F - 0.08F : 1.62F;
	}

	@Override
	public double func_70033_W() {
		return -0.35D;
	}

	/** updateRidden: a player sneaking on the server gets off what it rides. */
	@Override
	public void func_70098_U() {
		if (!field_70170_p.field_72995_K && func_70093_af()) {
			func_184210_p();
			func_70095_a(false);
		} else {
			super.func_70098_U();
		}
	}

	/** isSpectator: the stand-in has no spectator mode. */
	public boolean func_175149_v() {
		return false;
	}

	/** addStat: only server players keep stats. */
	public void func_71064_a(StatBase stat, int amount) {
	}

	/** getName: the stand-in's players all go by the name of a new game profile. */
	public String func_70005_c_() {
		return "Player";
	}

	/** getHeldItem: the stand-in has no off hand, so the hand is the main one. */
	public ItemStack func_184586_b(EnumHand hand) {
		return func_184614_ca();
	}

	/** closeContainer */
	public void func_71128_l() {
		if (field_71070_bA != null) {
			field_71070_bA.func_75134_a(this);
		}
		field_71070_bA = null;
	}

	/** Forge's openGui: the server opens the handler's menu and has the player's client open its screen. */
	public void openGui(Object mod, int modGuiId, World world, int x, int y, int z) {
		IGuiHandler handler = NetworkRegistry.INSTANCE.getGuiHandler(mod);
		Minecraft client = Minecraft.func_71410_x();
		if (this instanceof EntityPlayerMP) {
			Container container = (Container) handler.getServerGuiElement(modGuiId, this, world, x, y, z);
			if (container != null) {
				func_71128_l();
				currentWindowId = currentWindowId % 100 + 1;
				container.field_75152_c = currentWindowId;
				field_71070_bA = container;
				if (((EntityPlayerMP) this).field_71135_a != null) {
					GuiContainer screen = (GuiContainer) handler.getClientGuiElement(modGuiId, client.field_71439_g, client.field_71441_e, x, y, z);
					client.func_147108_a(screen);
					screen.field_147002_h.field_75152_c = currentWindowId;
					client.field_71439_g.field_71070_bA = screen.field_147002_h;
				}
				((EntityPlayerMP) this).func_71120_a(container);
			}
		} else {
			client.func_147108_a((GuiScreen) handler.getClientGuiElement(modGuiId, this, world, x, y, z));
		}
	}
}
