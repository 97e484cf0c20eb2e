// Stand-in for Minecraft 1.12.2's EntityPlayer: only the members the mod calls.
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.stats.StatBase;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase {
	/** Stand-in: true while the player is in spectator mode; the game keeps this in the player's game type. */
	public boolean spectator;

	public EntityPlayer(World world) {
		super(world);
	}

	@Override
	public float func_70047_e() {
		return 1.62F;
	}

	@Override
	public double func_70033_W() {
		return -0.35D;
	}

	/** isSpectator */
	public boolean func_175149_v() {
		return spectator;
	}

	/** addStat: only server players keep stats. */
	public void func_71064_a(StatBase stat, int amount) {
	}
}
