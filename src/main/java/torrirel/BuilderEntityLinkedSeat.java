package torrirel;

import java.util.UUID;

import privevel.entities.components.AEntityB_Existing;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * The game's entity a rider of one of the mod's entities sits on, kept each tick where that entity, its seat, is:
 * the game's riding then puts the rider in the seat, lowered by the rider's own offset, and carries it as the seat
 * moves and turns. The server makes it when the rider gets on and the game sends it to the clients, whose copies
 * find their seats by its UUID; it goes when the rider gets off.
 */
public class BuilderEntityLinkedSeat extends ABuilderEntityBase {
	AEntityB_Existing seat;

	/**
	 * The game makes a client's copy this way, then loads it from its data.
	 */
	public BuilderEntityLinkedSeat(World world) {
		super(world);
	}

	BuilderEntityLinkedSeat(World world, AEntityB_Existing seat) {
		super(world);
		this.seat = seat;
		followSeat();
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		//A client's copy of a seat this client does not have follows nothing.
		if (seat != null) {
			followSeat();
		}
	}

	private void followSeat() {
		func_70107_b(seat.position.x, seat.position.y, seat.position.z);
		field_70177_z = (float) seat.orientation.angles.y;
	}

	/**
	 * The rider sits at the seat itself.
	 */
	@Override
	public double func_70042_X() {
		return 0;
	}

	/**
	 * The rider's body turns to the seat's way as it gets on.
	 */
	@Override
	protected void func_184200_o(Entity passenger) {
		super.func_184200_o(passenger);
		WrapperEntity.getWrapperFor(passenger).setBodyYaw(field_70177_z + (seat.riderFacesForwards ? 0 : 180));
	}

	/**
	 * The rider turns as much as the seat did this tick, its body with it.
	 */
	@Override
	public void func_184232_k(Entity passenger) {
		super.func_184232_k(passenger);
		float turn = field_70177_z - field_70126_B;
		passenger.field_70177_z += turn;
		if (passenger instanceof EntityLivingBase) {
			((EntityLivingBase) passenger).field_70761_aq += turn;
		}
	}

	/**
	 * The rider got off, by sneaking or because its seat let it go: the server's seat has no rider any more, and
	 * this entity goes.
	 */
	@Override
	protected void func_184225_p(Entity passenger) {
		super.func_184225_p(passenger);
		if (!field_70170_p.field_72995_K) {
			seat.removeRider();
			field_70170_p.func_72900_e(this);
		}
	}

	@Override
	protected void func_70037_a(NBTTagCompound tag) {
		seat = (AEntityB_Existing) WrapperWorld.getWrapperFor(field_70170_p).getEntity(UUID.fromString(tag.func_74779_i("seat")));
	}

	@Override
	protected void func_70014_b(NBTTagCompound tag) {
		tag.func_74778_a("seat", seat.uniqueUUID.toString());
	}
}
