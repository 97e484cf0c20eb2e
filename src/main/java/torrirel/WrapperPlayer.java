package torrirel;

import java.util.Map;
import java.util.WeakHashMap;

import privevel.baseclasses.Point3D;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperPlayer;
import privevel.systems.VehicleStat;

import net.minecraft.entity.player.EntityPlayer;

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
	public void addToPriorPosition(Point3D offset) {
		player.field_70142_S += offset.x;
		player.field_70137_T += offset.y;
		player.field_70136_U += offset.z;
		player.field_70169_q += offset.x;
		player.field_70167_r += offset.y;
		player.field_70166_s += offset.z;
	}

	@Override
	public AWrapperWorld getWorld() {
		return WrapperWorld.getWrapperFor(player.field_70170_p);
	}

	@Override
	public Point3D getInterpolatedPosition(float partialTicks) {
		return new Point3D(player.field_70142_S, player.field_70137_T, player.field_70136_U).interpolate(getPosition(), partialTicks);
	}

	@Override
	public double getEyeHeight() {
		return player.func_70047_e();
	}

	@Override
	public double getInterpolatedBodyYaw(float partialTicks) {
		return player.field_70760_ar + (player.field_70761_aq - player.field_70760_ar) * partialTicks;
	}

	@Override
	public double getSeatOffset() {
		return player.func_70033_W();
	}
}
