package torrirel;

import privevel.baseclasses.EntityInteractResult;
import privevel.baseclasses.Point3D;
import privevel.blocks.tileentities.instances.TileEntityDecor;
import privevel.entities.components.AEntityA_Base;
import privevel.entities.instances.PartSeat;
import privevel.items.components.IItemEntityProvider;
import privevel.packloading.PackParser;
import privevel.systems.ControlSystem;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/**
 * The game's entity for one of the mod's entities. The game saves it and sends it to the clients through its
 * data, from which each client's copy makes the mod's entity again in the client's world.
 */
public class BuilderEntityExisting extends ABuilderEntityBase {
	private AEntityA_Base entity;

	/**
	 * The game makes the entity this way, then loads it from its data.
	 */
	public BuilderEntityExisting(World world) {
		super(world);
	}

	BuilderEntityExisting(World world, AEntityA_Base entity) {
		super(world);
		this.entity = entity;
		func_184221_a(entity.uniqueUUID);
	}

	AEntityA_Base getEntity() {
		return entity;
	}

	/**
	 * A player's use of the entity: a decor takes it, a vehicle gives it to the seat of its own that the player
	 * looks at, found the way the timed actions find their targets.
	 */
	@Override
	public boolean func_184230_a(EntityPlayer player, EnumHand hand) {
		WrapperPlayer wrapper = WrapperPlayer.getWrapperFor(player);
		if (entity instanceof TileEntityDecor) {
			return ((TileEntityDecor) entity).interact(wrapper);
		}
		Point3D eye = wrapper.getEyePosition();
		EntityInteractResult hit = wrapper.getWorld().getMultipartEntityIntersect(eye, wrapper.getLineOfSight(ControlSystem.INTERACTION_REACH).add(eye));
		return hit != null && hit.entity instanceof PartSeat && ((PartSeat) hit.entity).masterEntity == entity && ((PartSeat) hit.entity).interact(wrapper);
	}

	/**
	 * The game removes this entity, on the server or as the client's copy: the mod's entity goes with it.
	 */
	@Override
	public void func_70106_y() {
		super.func_70106_y();
		entity.remove();
	}

	@Override
	protected void func_70037_a(NBTTagCompound tag) {
		WrapperNBT data = new WrapperNBT(tag);
		WrapperWorld world = WrapperWorld.getWrapperFor(field_70170_p);
		entity = ((IItemEntityProvider) PackParser.getItem(data.getString("packID"), data.getString("systemName"), data.getString("subName"))).createEntity(world, data);
		world.spawnEntity(entity);
	}

	@Override
	protected void func_70014_b(NBTTagCompound tag) {
		entity.save(new WrapperNBT(tag));
	}
}
