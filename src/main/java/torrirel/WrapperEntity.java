/*
 * Adapts a game entity to the core's entity interface: position, motion, yaw and riding are read
 * from and written to the wrapped entity directly, and getWrapperFor hands out one shared wrapper
 * per entity, or the player wrapper for players. The entity being ridden is found through the
 * world wrapper, which scans the mod's entities for one whose rider equals this wrapper, so that
 * lookup relies on the wrapper being the shared one.
 */
package torrirel;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import privevel.baseclasses.BoundingBox;
import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityB_Existing;
import privevel.mcinterface.IWrapperEntity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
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
		// Null in gives null out; the first call for an entity makes its wrapper, and later calls
		// return that same one.
		return entity != null ? entityWrappers.computeIfAbsent(entity, WrapperEntity::new) : null;
	}

	@Override
	public UUID getID() {
		return entity.func_110124_au();
	}

	@Override
	public boolean isValid() {
		return !entity.field_70128_L;
	}

	@Override
	public Point3D getPosition() {
		return new Point3D(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
	}

	@Override
	public Point3D getVelocity() {
		return new Point3D(entity.field_70159_w, entity.field_70181_x, entity.field_70179_y);
	}

	@Override
	public void setVelocity(Point3D velocity) {
		entity.field_70159_w = velocity.x;
		entity.field_70181_x = velocity.y;
		entity.field_70179_y = velocity.z;
	}

	@Override
	public BoundingBox getBounds() {
		// The box is centred half of field_70131_O above the position, with half-extents of half
		// field_70130_N across and half field_70131_O up: with 0.6 and 1.8 the centre is 0.9 up
		// and the half-extents are 0.3, 0.9 and 0.3.
		return new BoundingBox(new Point3D(entity.field_70165_t, entity.field_70163_u + entity.field_70131_O / 2, entity.field_70161_v), entity.field_70130_N / 2, entity.field_70131_O / 2, entity.field_70130_N / 2);
	}

	@Override
	public AEntityB_Existing getEntityRiding() {
		return WrapperWorld.getWrapperFor(entity.field_70170_p).getEntityRiddenBy(this);
	}

	/**
	 * The server makes the game entity the rider sits on, which the game sends to the clients; a client's rider
	 * gets on the copy it was sent, if this client has it.
	 */
	@Override
	public void setRiding(AEntityB_Existing entityToRide) {
		if (entityToRide == null) {
			entity.func_184210_p();
		} else if (!entity.field_70170_p.field_72995_K) {
			// Each call on the server spawns a new seat entity, and then puts the entity on it.
			BuilderEntityLinkedSeat seat = new BuilderEntityLinkedSeat(entity.field_70170_p, entityToRide);
			entity.field_70170_p.func_72838_d(seat);
			entity.func_184220_m(seat);
		} else {
			// When no seat in this world's list carries entityToRide, the rider is left as it is.
			for (Entity gameEntity : entity.field_70170_p.field_72996_f) {
				if (gameEntity instanceof BuilderEntityLinkedSeat && ((BuilderEntityLinkedSeat) gameEntity).seat == entityToRide) {
					entity.func_184220_m(gameEntity);
				}
			}
		}
	}

	@Override
	public double getYaw() {
		return entity.field_70177_z;
	}

	@Override
	public void setYaw(double yaw) {
		entity.field_70177_z = (float) yaw;
	}

	/**
	 * Entities without a body of their own turn as a whole.
	 */
	@Override
	public double getBodyYaw() {
		return entity instanceof EntityLivingBase ? ((EntityLivingBase) entity).field_70761_aq : entity.field_70177_z;
	}

	@Override
	public void setBodyYaw(double yaw) {
		if (entity instanceof EntityLivingBase) {
			((EntityLivingBase) entity).field_70761_aq = (float) yaw;
		} else {
			entity.field_70177_z = (float) yaw;
		}
	}

	@Override
	public void carryPosition(Point3D position, boolean onGround) {
		entity.func_70107_b(position.x, position.y, position.z);
		entity.field_70122_E = onGround;
	}

	@Override
	public void correctHorizontalPosition(Point3D position) {
		// Only x and z are replaced; the current height is kept.
		entity.func_70107_b(position.x, entity.field_70163_u, position.z);
	}

	@Override
	public void correctCeilingPosition(double feetHeight) {
		entity.func_70107_b(entity.field_70165_t, feetHeight, entity.field_70161_v);
		// Upward speed is cut to 0 so the entity does not keep pushing into the ceiling, while a
		// falling speed such as -0.2 is kept.
		entity.field_70181_x = Math.min(entity.field_70181_x, 0);
	}
}
