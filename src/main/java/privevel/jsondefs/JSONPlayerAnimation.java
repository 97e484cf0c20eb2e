package privevel.jsondefs;

import java.util.List;

import privevel.baseclasses.Point3D;

/**
 * A grip point that poses one limb of a player: a seated entry (range 0 or less) for the player riding a seat, or
 * an exterior entry for a player standing within range of the point.
 */
public class JSONPlayerAnimation {
	public PlayerLimb limb;
	/** For exterior entries, how far from the player's torso the point may be, in blocks. */
	public double range;
	/** The grip point, in the frame of the model object named by applyAfter; an entry without both never poses. */
	public Point3D pos;
	public String applyAfter;
	/** A scale of the limb's geometry; null for none. */
	public Point3D limbScale;
	/** Ticks the limb takes to blend into and out of the pose, and the length of a one-shot. */
	public int duration;
	/** Ticks the entry stays selected after it ends. */
	public int lingerDuration;
	/** The animations that select this entry; null selects it always. */
	public List<JSONAnimationDefinition> activeAnimations;
	/** Selects the entry for its duration when its animations become active, rather than while they are. */
	public boolean oneShot;
	/** A one-shot that also starts when its animations become inactive. */
	public boolean triggerOnChange;
	/** Poses only the player whose interaction selected the entry. */
	public boolean initiatingPlayerOnly;
	/** Other grip points: the first one selected replaces this entry's point. */
	public List<JSONPlayerGripOverride> gripOverrides;
	/** For seated entries of a vehicle or part: the slot, among its own, of the seats this entry poses. */
	public Integer seatSlot;

	public boolean appliesToSeat(int placementSlot) {
		return seatSlot == placementSlot;
	}

	/**
	 * A replacement grip point of an entry. Null values, and durations of -1, take the entry's.
	 */
	public static class JSONPlayerGripOverride {
		public Point3D pos;
		public String applyAfter;
		public Point3D limbScale;
		public int duration = -1;
		public int lingerDuration = -1;
		public Boolean oneShot;
		public Boolean triggerOnChange;
		/** The animations that select this override; null selects it always, which hides the overrides after it. */
		public List<JSONAnimationDefinition> activeAnimations;
	}

	public enum PlayerLimb {
		armLeft, armRight, legLeft, legRight
	}
}
