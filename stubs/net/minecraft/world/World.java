// Stand-in for Minecraft 1.12.2's World: one side's world.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityTracker;
import net.minecraft.util.math.BlockPos;

public class World {
	/** isRemote: true for the client's world. */
	public final boolean field_72995_K;
	/** loadedEntityList */
	public final List<Entity> field_72996_f = new ArrayList<Entity>();
	/** Stand-in: the blocks that are not air. The stand-in world knows no kinds of block. */
	public final Set<BlockPos> solidBlocks = new HashSet<BlockPos>();
	private long totalWorldTime;

	public World(boolean isRemote) {
		this.field_72995_K = isRemote;
	}

	/** spawnEntity: the server's entity tracker sends the entities it spawns to the client. */
	public boolean func_72838_d(Entity entity) {
		if (!field_72995_K) {
			EntityTracker.func_72786_a(entity);
		}
		return field_72996_f.add(entity);
	}

	/** removeEntity: on the server, the entity tracker removes the client's copy too. */
	public void func_72900_e(Entity entity) {
		entity.func_70106_y();
		field_72996_f.remove(entity);
		if (!field_72995_K) {
			EntityTracker.func_72790_b(entity);
		}
	}

	/** getEntityByID */
	public Entity func_73045_a(int id) {
		for (Entity entity : field_72996_f) {
			if (entity.func_145782_y() == id) {
				return entity;
			}
		}
		return null;
	}

	/** getTotalWorldTime: the ticks this world has run. */
	public long func_82737_E() {
		return totalWorldTime;
	}

	/** tick: advances the world's time by one tick. */
	public void func_72835_b() {
		++totalWorldTime;
	}

	/** updateEntities: each loaded entity keeps where it was before the tick, then updates. */
	public void func_72939_s() {
		for (Entity entity : new ArrayList<Entity>(field_72996_f)) {
			entity.field_70142_S = entity.field_70165_t;
			entity.field_70137_T = entity.field_70163_u;
			entity.field_70136_U = entity.field_70161_v;
			entity.func_70071_h_();
		}
	}

	/** isAirBlock */
	public boolean func_175623_d(BlockPos pos) {
		return !solidBlocks.contains(pos);
	}
}
