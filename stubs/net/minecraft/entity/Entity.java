// Stand-in for Minecraft 1.12.2's Entity (with Forge's additions): only the members the mod calls.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;

public abstract class Entity {
	/** world */
	public World field_70170_p;
	/** rotationYaw and rotationPitch, in degrees, and the yaw at the start of the tick. */
	public float field_70177_z;
	public float field_70125_A;
	public float field_70126_B;
	/** posX, posY, posZ: where the entity's feet are. */
	public double field_70165_t;
	public double field_70163_u;
	public double field_70161_v;
	/** lastTickPosX, lastTickPosY, lastTickPosZ: the position at the start of the tick. */
	public double field_70142_S;
	public double field_70137_T;
	public double field_70136_U;
	/** width and height of the bounding box. */
	public float field_70130_N = 0.6F;
	public float field_70131_O = 1.8F;
	/** isDead */
	public boolean field_70128_L;
	private AxisAlignedBB boundingBox = new AxisAlignedBB(0, 0, 0, 0, 0, 0);
	private Entity ridingEntity;
	/** entityUniqueID */
	protected UUID field_96093_i = UUID.randomUUID();
	private NBTTagCompound customEntityData;

	public Entity(World world) {
		this.field_70170_p = world;
	}

	/** setLocationAndAngles: also the tick's start position and yaw, so the entity is not drawn moving there. */
	public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
		field_70142_S = x;
		field_70137_T = y;
		field_70136_U = z;
		field_70126_B = field_70177_z = yaw;
		field_70125_A = pitch;
		func_70107_b(x, y, z);
	}

	/** setPosition: the bounding box, width wide and height high, stands on the position. */
	public void func_70107_b(double x, double y, double z) {
		field_70165_t = x;
		field_70163_u = y;
		field_70161_v = z;
		float halfWidth = field_70130_N / 2.0F;
		boundingBox = new AxisAlignedBB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + field_70131_O, z + halfWidth);
	}

	/** getEntityBoundingBox */
	public AxisAlignedBB func_174813_aQ() {
		return boundingBox;
	}

	/** getEyeHeight */
	public float func_70047_e() {
		return field_70131_O * 0.85F;
	}

	/** getRidingEntity: what the entity rides, or null. */
	public Entity func_184187_bx() {
		return ridingEntity;
	}

	/** isInvisible: the stand-in has nothing that hides an entity. */
	public boolean func_82150_aj() {
		return false;
	}

	/** setDead */
	public void func_70106_X() {
		field_70128_L = true;
	}

	/** getUniqueID */
	public UUID func_110124_au() {
		return field_96093_i;
	}

	/** setUniqueId */
	public void func_184221_a(UUID uniqueID) {
		this.field_96093_i = uniqueID;
	}

	/** writeToNBT: the UUID, then what the entity writes. */
	public NBTTagCompound func_189511_e(NBTTagCompound tag) {
		tag.func_74778_a("UUID", field_96093_i.toString());
		func_70014_b(tag);
		return tag;
	}

	/** readFromNBT */
	public void func_70020_e(NBTTagCompound tag) {
		field_96093_i = UUID.fromString(tag.func_74779_i("UUID"));
		func_70037_a(tag);
	}

	/** readEntityFromNBT */
	protected abstract void func_70037_a(NBTTagCompound tag);

	/** writeEntityToNBT */
	protected abstract void func_70014_b(NBTTagCompound tag);

	/** Forge: data other mods keep on the entity, made on first use. */
	public NBTTagCompound getEntityData() {
		if (customEntityData == null) {
			customEntityData = new NBTTagCompound();
		}
		return customEntityData;
	}
}
