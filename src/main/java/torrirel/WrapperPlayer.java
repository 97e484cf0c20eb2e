/*
 * Extends the entity wrapper with player-only queries: game mode and sneaking, the held item, eyes
 * and line of sight, the inventory, stats, menus, and interpolated values for rendering. It keeps
 * its own map of one wrapper per player, which WrapperEntity.getWrapperFor defers to, so a player
 * reached through either getter has a single wrapper.
 */
package torrirel;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import privevel.baseclasses.Point3D;
import privevel.baseclasses.RotationMatrix;
import privevel.blocks.tileentities.instances.ATileEntityFuelPump;
import privevel.blocks.tileentities.instances.TileEntityDecor;
import privevel.items.components.AItemBase;
import privevel.items.instances.ItemItem;
import privevel.jsondefs.JSONItem;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperInventory;
import privevel.mcinterface.IWrapperItemStack;
import privevel.mcinterface.IWrapperPlayer;
import privevel.mcinterface.InterfaceManager;
import privevel.packloading.PackMaterialComponent;
import privevel.systems.VehicleStat;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;

public class WrapperPlayer extends WrapperEntity implements IWrapperPlayer {
	// One wrapper per player, so core code can keep wrappers in sets and find them again.
	private static final Map<EntityPlayer, WrapperPlayer> playerWrappers = new WeakHashMap<EntityPlayer, WrapperPlayer>();

	protected final EntityPlayer player;

	protected WrapperPlayer(EntityPlayer player) {
		super(player);
		this.player = player;
	}

	public static WrapperPlayer getWrapperFor(EntityPlayer player) {
		return player != null ? playerWrappers.computeIfAbsent(player, WrapperPlayer::new) : null;
	}

	@Override
	public void awardStat(VehicleStat stat, double amount) {
		VehicleStatistics.award(player, stat, amount);
	}

	@Override
	public int getDeathCount() {
		return VehicleStatistics.getDeathCount(player);
	}

	@Override
	public boolean isSpectator() {
		return player.func_175149_v();
	}

	@Override
	public boolean isCreative() {
		return player.func_184812_l_();
	}

	@Override
	public boolean isSneaking() {
		return player.func_70093_af();
	}

	@Override
	public boolean isHoldingItemType(JSONItem.ItemComponentType type) {
		AItemBase heldItem = getHeldItem();
		// False when the hand holds no item of the mod, or holds one that is not an ItemItem.
		return heldItem instanceof ItemItem && ((ItemItem) heldItem).definition.item.type == type;
	}

	@Override
	public AWrapperWorld getWorld() {
		return WrapperWorld.getWrapperFor(player.field_70170_p);
	}

	@Override
	public Point3D getEyePosition() {
		return getPosition().add(0, player.func_70047_e(), 0);
	}

	@Override
	public Point3D getLineOfSight(double distance) {
		// The vector (0, 0, distance) is turned by RotationMatrix.setToAngles with field_70125_A,
		// field_70177_z and 0; the result is an offset, so add it to getEyePosition to get the end
		// of the sight line.
		return new Point3D(0, 0, distance).rotate(new RotationMatrix().setToAngles(new Point3D(player.field_70125_A, player.field_70177_z, 0)));
	}

	@Override
	public AItemBase getHeldItem() {
		Item heldItem = player.func_184614_ca().func_77973_b();
		// Null for any game item that does not implement IBuilderItemInterface.
		return heldItem instanceof IBuilderItemInterface ? ((IBuilderItemInterface) heldItem).getItem() : null;
	}

	@Override
	public IWrapperInventory getInventory() {
		return new WrapperInventory(player.field_71071_by);
	}

	@Override
	public void addToPriorPosition(Point3D offset) {
		// Both sets of prior fields move by the same offset; if the current position is moved by
		// it as well, getInterpolatedPosition then shifts by the whole offset at every partial
		// tick, instead of sliding over from the old place.
		player.field_70142_S += offset.x;
		player.field_70137_T += offset.y;
		player.field_70136_U += offset.z;
		player.field_70169_q += offset.x;
		player.field_70167_r += offset.y;
		player.field_70166_s += offset.z;
	}

	@Override
	public String getName() {
		return player.func_70005_c_();
	}

	@Override
	public boolean removeItems(IWrapperItemStack stack) {
		//Planned as a repaint's materials are: taken from the first matching slots on, and only when all are there.
		IWrapperInventory inventory = getInventory();
		int[] payment = PackMaterialComponent.planPaintPayment(inventory, Collections.singletonList(new PackMaterialComponent(stack, stack.getSize())));
		// Nothing is taken unless the plan covers the whole amount; the plan holds, for each slot
		// index, how many items to remove.
		if (payment == null) {
			return false;
		}
		for (int slot = 0; slot < payment.length; ++slot) {
			if (payment[slot] > 0) {
				inventory.removeFromSlot(slot, payment[slot]);
			}
		}
		return true;
	}

	@Override
	public void openInventoryMenu(TileEntityDecor decor) {
		int menu = decor instanceof ATileEntityFuelPump ? GUIHandler.FUEL_PUMP_MENU : GUIHandler.INVENTORY_MENU;
		// The decor must be spawned in a WrapperWorld, since getBuilder returns null otherwise;
		// its builder's func_145782_y value goes into the first of the three coordinates, and the
		// other two are 0.
		player.openGui(InterfaceManager.coreModID, menu, player.field_70170_p, ((WrapperWorld) decor.world).getBuilder(decor).func_145782_y(), 0, 0);
	}

	@Override
	public Point3D getInterpolatedPosition(float partialTicks) {
		// Runs from the prior fields to the current position: 0 gives the prior place and 1 gives
		// the current one.
		return new Point3D(player.field_70142_S, player.field_70137_T, player.field_70136_U).interpolate(getPosition(), partialTicks);
	}

	@Override
	public double getEyeHeight() {
		return player.func_70047_e();
	}

	@Override
	public double getInterpolatedBodyYaw(float partialTicks) {
		// Linear, with no wrapping of the angles: prior 10, current 20 and 0.25 give 12.5.
		return player.field_70760_ar + (player.field_70761_aq - player.field_70760_ar) * partialTicks;
	}

	@Override
	public double getSeatOffset() {
		return player.func_70033_W();
	}
}
