// Stand-in for Minecraft 1.12.2's Entity (with Forge's additions): only the members the mod calls.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;

public abstract class Entity {
	/** world */
	public World field_70170_p;
	/** posX, posY and posZ: the feet. */
	public double field_70165_t;
	public double field_70163_u;
	public double field_70161_v;
	/** prevPosX, prevPosY and prevPosZ: the position at the start of the tick, which the camera interpolates from. */
	public double field_70169_q;
	public double field_70167_r;
	public double field_70166_s;
	/** lastTickPosX, lastTickPosY and lastTickPosZ: the position before the tick, which rendering interpolates from. */
	public double field_70142_S;
	public double field_70137_T;
	public double field_70136_U;
	/** motionX, motionY and motionZ, in blocks a tick. */
	public double field_70159_w;
	public double field_70181_x;
	public double field_70179_y;
	/** rotationYaw and rotationPitch, in degrees, and prevRotationYaw: the yaw before the tick. */
	public float field_70177_z;
	public float field_70125_A;
	public float field_70126_B;
	/** onGround */
	public boolean field_70122_E;
	/** isDead */
	public boolean field_70128_L;
	/** width and height of the bounding box, which is centred on the feet horizontally. */
	public float field_70130_N = 0.6F;
	public float field_70131_O = 1.8F;
	/** entityUniqueID */
	protected UUID field_96093_i = UUID.randomUUID();
	private NBTTagCompound customEntityData;
	/** ridingEntity: the entity this one rides, or null. */
	private Entity field_184239_as;
	/** riddenByEntities: the entities riding this one. */
	private final List<Entity> field_184244_h = new ArrayList<Entity>();
	private boolean sneaking;
	private static int nextEntityID;
	/** entityId: the number the server and its clients know the entity by. */
	private int field_145783_c = nextEntityID++;

	public Entity(World world) {
		this.field_70170_p = world;
	}

	/** getUniqueID */
	public UUID func_110124_au() {
		return field_96093_i;
	}

	/** setUniqueId */
	public void func_184221_a(UUID uniqueID) {
		this.field_96093_i = uniqueID;
	}

	/** getEntityId */
	public int func_145782_y() {
		return field_145783_c;
	}

	/** setEntityId */
	public void func_145769_d(int id) {
		field_145783_c = id;
	}

	/** isSneaking */
	public boolean func_70093_af() {
		return sneaking;
	}

	/** setSneaking */
	public void func_70095_a(boolean sneaking) {
		this.sneaking = sneaking;
	}

	/** getEyeHeight */
	public float func_70047_e() {
		return field_70131_O * 0.85F;
	}

	/** setDead */
	public void func_70106_y() {
		field_70128_L = true;
	}

	/** processInitialInteract: a player's right click on the entity, on each side; true when it did something. */
	public boolean func_184230_a(EntityPlayer player, EnumHand hand) {
		return false;
	}

	/** setPosition */
	public void func_70107_b(double x, double y, double z) {
		field_70165_t = x;
		field_70163_u = y;
		field_70161_v = z;
	}

	/** setLocationAndAngles: also where the entity was before the tick, so it is not drawn moving there. */
	public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
		func_70107_b(x, y, z);
		field_70142_S = field_70169_q = x;
		field_70137_T = field_70167_r = y;
		field_70136_U = field_70166_s = z;
		field_70126_B = field_70177_z = yaw;
		field_70125_A = pitch;
	}

	/** getEntityBoundingBox */
	public AxisAlignedBB func_174813_aQ() {
		return new AxisAlignedBB(field_70165_t - field_70130_N / 2, field_70163_u, field_70161_v - field_70130_N / 2, field_70165_t + field_70130_N / 2, field_70163_u + field_70131_O, field_70161_v + field_70130_N / 2);
	}

	/** getRidingEntity */
	public Entity func_184187_bx() {
		return field_184239_as;
	}

	/** getPassengers */
	public List<Entity> func_184188_bt() {
		return field_184244_h;
	}

	/** startRiding: the entity gets off what it rides first. */
	public boolean func_184220_m(Entity mount) {
		func_184210_p();
		field_184239_as = mount;
		mount.func_184200_o(this);
		return true;
	}

	/** dismountRidingEntity */
	public void func_184210_p() {
		if (field_184239_as != null) {
			Entity mount = field_184239_as;
			field_184239_as = null;
			mount.func_184225_p(this);
		}
	}

	/** addPassenger */
	protected void func_184200_o(Entity passenger) {
		field_184244_h.add(passenger);
	}

	/** removePassenger */
	protected void func_184225_p(Entity passenger) {
		field_184244_h.remove(passenger);
	}

	/** updateRidden: a passenger updates, then its mount places it. */
	public void func_70098_U() {
		func_70071_h_();
		if (field_184239_as != null) {
			field_184239_as.func_184232_k(this);
		}
	}

	/** updatePassenger: the passenger's feet go to the mount's mounted offset, moved by the passenger's own offset. */
	public void func_184232_k(Entity passenger) {
		passenger.func_70107_b(field_70165_t, field_70163_u + func_70042_X() + passenger.func_70033_W(), field_70161_v);
	}

	/** getMountedYOffset: how far above the entity's feet its passengers sit. */
	public double func_70042_X() {
		return field_70131_O * 0.75D;
	}

	/** isInvisible: the stand-in has nothing that hides an entity. */
	public boolean func_82150_aj() {
		return false;
	}

	/** getYOffset: how far the entity's feet sit above the entity it rides. */
	public double func_70033_W() {
		return 0.0D;
	}

	/** onUpdate: the stand-in's entities move only when something moves them, so a tick only starts a new step. */
	public void func_70071_h_() {
		field_70169_q = field_70165_t;
		field_70167_r = field_70163_u;
		field_70166_s = field_70161_v;
	}

	/** writeToNBT: the UUID, position and yaw (the stand-in keeps the position as three doubles), then what the entity writes. */
	public NBTTagCompound func_189511_e(NBTTagCompound tag) {
		tag.func_74778_a("UUID", field_96093_i.toString());
		tag.func_74780_a("PosX", field_70165_t);
		tag.func_74780_a("PosY", field_70163_u);
		tag.func_74780_a("PosZ", field_70161_v);
		tag.func_74780_a("Yaw", field_70177_z);
		func_70014_b(tag);
		return tag;
	}

	/** readFromNBT */
	public void func_70020_e(NBTTagCompound tag) {
		field_96093_i = UUID.fromString(tag.func_74779_i("UUID"));
		func_70107_b(tag.func_74769_h("PosX"), tag.func_74769_h("PosY"), tag.func_74769_h("PosZ"));
		field_70177_z = (float) tag.func_74769_h("Yaw");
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
