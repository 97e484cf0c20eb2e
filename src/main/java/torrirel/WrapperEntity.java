package torrirel;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import privevel.baseclasses.Point3D;
import privevel.mcinterface.IWrapperEntity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class WrapperEntity implements IWrapperEntity {
	// One wrapper per entity, so core code can keep wrappers in sets and find them again.
	private static final Map<Entity, WrapperEntity> entityWrappers = new WeakHashMap<Entity, WrapperEntity>();

	protected final Entity entity;

	protected WrapperEntity(Entity entity) {
		this.entity = entity;
	}

	/**
	 * Returns the entity's wrapper, a player wrapper for players.
	 */
	public static WrapperEntity getWrapperFor(Entity entity) {
		if (entity instanceof EntityPlayer) {
			return WrapperPlayer.getWrapperFor((EntityPlayer) entity);
		}
		return entity != null ? entityWrappers.computeIfAbsent(entity, WrapperEntity::new) : null;
	}

	@Override
	public UUID getID() {
		return entity.func_110124_au();
	}

	@Override
	public Point3D getPosition() {
		return new Point3D(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
	}
}
