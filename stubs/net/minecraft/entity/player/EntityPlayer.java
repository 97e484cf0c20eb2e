// Stand-in for Minecraft 1.12.2's EntityPlayer: only the members the mod calls.
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.StatBase;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase {
	/** Stand-in: true while the player is in spectator mode; the game keeps this in the player's game type. */
	public boolean spectator;
	/** Stand-in: true while the player is in creative mode; the game keeps this in the player's capabilities. */
	public boolean creative;
	/** inventory */
	public final InventoryPlayer field_71071_by = new InventoryPlayer(this);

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

	/** isSpectator */
	public boolean func_175149_v() {
		return spectator;
	}

	/** addStat: only server players keep stats. */
	public void func_71064_a(StatBase stat, int amount) {
	}
}
