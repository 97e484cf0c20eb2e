// Stand-in for Minecraft 1.12.2's World: one side's world, with its entities, its chunks of blocks and the time
// of day; it has no weather. Light is plain: sky light is 15 above a column's highest block and 0 below it (it
// does not spread), and no block gives off light of its own.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityTracker;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

public class World {
	/**
	 * Stand-in for a core mod's patch of the client's block light reads: the hook a mod registers adds its light,
	 * and the client's block light is the greater of the two. Null while no mod has registered one.
	 */
	public static BlockLightHook blockLightHook;

	/** isRemote: true for the client's world. */
	public final boolean field_72995_K;
	/** loadedEntityList */
	public final List<Entity> field_72996_f = new ArrayList<Entity>();
	private final Map<Long, Chunk> chunks = new HashMap<Long, Chunk>();
	private final List<IWorldEventListener> eventListeners = new ArrayList<IWorldEventListener>();
	private long totalWorldTime;
	private long worldTime;

	public World(boolean isRemote) {
		this.field_72995_K = isRemote;
		MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(this));
	}

	/** spawnEntity: the server's entity tracker sends the entities it spawns to the client. */
	public boolean func_72838_d(Entity entity) {
		if (!field_72995_K) {
			EntityTracker.func_72786_a(entity);
		}
		return field_72996_f.add(entity);
	}

	/** removeEntity: its passengers get off; on the server, the entity tracker removes the client's copy too. */
	public void func_72900_e(Entity entity) {
		for (Entity passenger : new ArrayList<Entity>(entity.func_184188_bt())) {
			passenger.func_184210_p();
		}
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

	/** setWorldTime: the time of day, 0 at sunrise, 6000 at noon and 18000 at midnight, in ticks. */
	public void func_72877_b(long time) {
		worldTime = time;
	}

	/** tick: advances the world's time by one tick. */
	public void func_72835_b() {
		++totalWorldTime;
		++worldTime;
	}

	/** updateEntities: each loaded entity that rides nothing updates, and after it its passengers. */
	public void func_72939_s() {
		for (Entity entity : new ArrayList<Entity>(field_72996_f)) {
			if (entity.func_184187_bx() == null) {
				updateWithPassengers(entity);
			}
		}
	}

	/** The entity keeps where it was before the tick and updates, a passenger as its mount places it; then its own passengers. */
	private void updateWithPassengers(Entity entity) {
		entity.field_70142_S = entity.field_70165_t;
		entity.field_70137_T = entity.field_70163_u;
		entity.field_70136_U = entity.field_70161_v;
		entity.field_70126_B = entity.field_70177_z;
		if (entity.func_184187_bx() != null) {
			entity.func_70098_U();
		} else {
			entity.func_70071_h_();
		}
		for (Entity passenger : new ArrayList<Entity>(entity.func_184188_bt())) {
			updateWithPassengers(passenger);
		}
	}

	/** addEventListener */
	public void func_72954_a(IWorldEventListener listener) {
		eventListeners.add(listener);
	}

	/** getChunkFromChunkCoords: loads the chunk when it is not loaded yet. */
	public Chunk func_72964_e(int chunkX, int chunkZ) {
		long key = chunkKey(chunkX, chunkZ);
		Chunk chunk = chunks.get(key);
		if (chunk == null) {
			chunk = new Chunk(this, chunkX, chunkZ);
			chunks.put(key, chunk);
			MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
		}
		return chunk;
	}

	/** A chunk's key in the map of loaded chunks: x in the high half, z in the low. */
	private static long chunkKey(int chunkX, int chunkZ) {
		return (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL;
	}

	/** The loaded chunks. */
	public Collection<Chunk> getLoadedChunks() {
		return chunks.values();
	}

	/** isBlockLoaded */
	public boolean func_175667_e(BlockPos pos) {
		return chunks.containsKey(chunkKey(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4));
	}

	/** isAirBlock */
	public boolean func_175623_d(BlockPos pos) {
		return func_180495_p(pos).func_177230_c() == Blocks.field_150350_a;
	}

	/** getBlockState: air outside the loaded chunks and the world's height. */
	public IBlockState func_180495_p(BlockPos pos) {
		if (pos.func_177956_o() < 0 || pos.func_177956_o() >= 256 || !func_175667_e(pos)) {
			return Blocks.field_150350_a.func_176223_P();
		}
		return func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4).func_177435_g(pos);
	}

	/** setBlockState: tells the listeners of the change. */
	public boolean func_175656_a(BlockPos pos, IBlockState state) {
		if (pos.func_177956_o() < 0 || pos.func_177956_o() >= 256) {
			return false;
		}
		IBlockState old = func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4).func_177436_a(pos, state);
		for (IWorldEventListener listener : eventListeners) {
			listener.func_184376_a(this, pos, old, state, 3);
		}
		return true;
	}

	/** getLightFor: the sky or block light at the position, 0 to 15. */
	public int func_175642_b(EnumSkyBlock type, BlockPos pos) {
		if (type == EnumSkyBlock.SKY) {
			return !func_175667_e(pos) || pos.func_177956_o() >= func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4).func_76611_b(pos.func_177958_n() & 15, pos.func_177952_p() & 15) ? 15 : 0;
		}
		return field_72995_K && blockLightHook != null ? Math.max(0, Math.min(15, blockLightHook.getBlockLight(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()))) : 0;
	}

	/** getSkylightSubtracted: how much the sky light is dimmed by the time of day (there is no rain), 0 at noon to 11. */
	public int func_175657_ab() {
		float dark = 1.0F - ((float) Math.cos(func_72826_c(1.0F) * Math.PI * 2.0) * 2.0F + 0.5F);
		dark = Math.max(0.0F, Math.min(1.0F, dark));
		return (int) (dark * 11.0F);
	}

	/** getCelestialAngle: where the sun is, 0 at noon and 0.5 at midnight. */
	public float func_72826_c(float partialTicks) {
		float angle = ((int) (worldTime % 24000L) + partialTicks) / 24000.0F - 0.25F;
		if (angle < 0.0F) {
			++angle;
		}
		if (angle > 1.0F) {
			--angle;
		}
		float eased = 1.0F - (float) ((Math.cos(angle * Math.PI) + 1.0D) / 2.0D);
		return angle + (eased - angle) / 3.0F;
	}

	/** getRainStrength: how hard it rains, 0 to 1; it never rains in the stand-in. */
	public float func_72867_j(float partialTicks) {
		return 0.0F;
	}

	/** What a core mod's block light patch calls: the block light a mod adds at a block, 0 to 15. */
	public interface BlockLightHook {
		int getBlockLight(int x, int y, int z);
	}
}
