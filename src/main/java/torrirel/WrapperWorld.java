package torrirel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import privevel.baseclasses.BoundingBox;
import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityA_Base;
import privevel.entities.components.AEntityB_Existing;
import privevel.entities.components.AEntityF_Multipart;
import privevel.entities.instances.AEntityVehicleD_Moving;
import privevel.entities.instances.APart;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperEntity;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class WrapperWorld extends AWrapperWorld {
	// One wrapper per world, which holds the mod's entities of that world.
	private static final Map<World, WrapperWorld> worldWrappers = new WeakHashMap<World, WrapperWorld>();

	protected final World world;
	private final Map<UUID, AEntityA_Base> entities = new LinkedHashMap<UUID, AEntityA_Base>();

	protected WrapperWorld(World world) {
		this.world = world;
	}

	public static WrapperWorld getWrapperFor(World world) {
		return world != null ? worldWrappers.computeIfAbsent(world, WrapperWorld::new) : null;
	}

	@Override
	public boolean isClient() {
		return world.field_72995_K;
	}

	@Override
	public long getTickCount() {
		return world.func_82737_E();
	}

	@Override
	public void spawnEntity(AEntityA_Base entity) {
		entities.put(entity.uniqueUUID, entity);
		//Parts come to the client within their entity's data, not as game entities of their own.
		if (entity instanceof AEntityF_Multipart) {
			for (APart part : ((AEntityF_Multipart<?>) entity).parts) {
				spawnEntity(part);
			}
		}
		if (!isClient() && !(entity instanceof APart)) {
			world.func_72838_d(new BuilderEntityExisting(world, entity));
		}
	}

	@Override
	public void removeEntity(AEntityA_Base entity) {
		entities.remove(entity.uniqueUUID);
		BuilderEntityExisting builder = getBuilder(entity);
		if (builder != null) {
			world.func_72900_e(builder);
		}
	}

	/**
	 * Returns the game's entity for the mod's entity, or null when the entity is not spawned in this world.
	 */
	BuilderEntityExisting getBuilder(AEntityA_Base entity) {
		for (Entity gameEntity : world.field_72996_f) {
			if (gameEntity instanceof BuilderEntityExisting && gameEntity.func_110124_au().equals(entity.uniqueUUID)) {
				return (BuilderEntityExisting) gameEntity;
			}
		}
		return null;
	}

	@Override
	public AEntityA_Base getEntity(UUID uniqueUUID) {
		return entities.get(uniqueUUID);
	}

	@Override
	public Collection<AEntityA_Base> getEntities() {
		return entities.values();
	}

	@Override
	public IWrapperEntity getGameEntity(UUID uniqueUUID) {
		for (Entity entity : world.field_72996_f) {
			if (entity.func_110124_au().equals(uniqueUUID)) {
				return WrapperEntity.getWrapperFor(entity);
			}
		}
		return null;
	}

	/**
	 * The mod's own entities are left out: they are not the game's.
	 */
	@Override
	public List<IWrapperEntity> getEntitiesWithin(BoundingBox box) {
		List<IWrapperEntity> entitiesWithin = new ArrayList<IWrapperEntity>();
		for (Entity entity : world.field_72996_f) {
			if (!(entity instanceof ABuilderEntityBase)) {
				WrapperEntity wrapper = WrapperEntity.getWrapperFor(entity);
				if (wrapper.getBounds().intersects(box)) {
					entitiesWithin.add(wrapper);
				}
			}
		}
		return entitiesWithin;
	}

	@Override
	public boolean isAir(Point3D position) {
		return world.func_175623_d(new BlockPos(position.x, position.y, position.z));
	}

	/**
	 * Returns the mod's entity the game's entity rides, or null.
	 */
	AEntityB_Existing getEntityRiddenBy(IWrapperEntity rider) {
		for (AEntityA_Base entity : entities.values()) {
			if (entity instanceof AEntityB_Existing && rider.equals(((AEntityB_Existing) entity).rider)) {
				return (AEntityB_Existing) entity;
			}
		}
		return null;
	}

	/**
	 * Updates the mod's entities once a tick.
	 */
	void tick() {
		entities.values().removeIf(entity -> !entity.isValid);
		//A copy, as an update may spawn entities.
		for (AEntityA_Base entity : new ArrayList<AEntityA_Base>(entities.values())) {
			entity.update();
		}
	}

	/**
	 * Lets the vehicles finish carrying, once the game has moved the players this tick.
	 */
	void updateAfterPlayers() {
		for (AEntityA_Base entity : entities.values()) {
			if (entity instanceof AEntityVehicleD_Moving) {
				((AEntityVehicleD_Moving) entity).carrier.updateAfterPlayers();
			}
		}
	}
}
