/*
 * Resolves, once per render frame, where each player limb should be placed so that it grips a
 * point defined in JSON by a vehicle or part, and it blends that placement in and out over time.
 * Each source's updateSource call builds or refreshes an AnimationState, which turns switchbox
 * results into per-entry trigger decisions and files the state in three static indexes: by source,
 * by assembly for parts, and a list for range-based entries. recordVariableInteraction and
 * recordPlayerInteraction tag those triggers with the player who caused them. getActiveLimbs and
 * getPose then lazily build a PlayerState that picks a seated or exterior target per limb, solves
 * pitch, yaw and length toward it, and eases the result through a LimbAnimationState. All static
 * scratch objects are shared, so calls must not overlap.
 */
package privevel.rendering;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import privevel.baseclasses.AnimationSwitchbox;
import privevel.baseclasses.ComputedVariable;
import privevel.baseclasses.Point3D;
import privevel.baseclasses.RotationMatrix;
import privevel.entities.components.AEntityB_Existing;
import privevel.entities.components.AEntityD_Definable;
import privevel.entities.components.AEntityF_Multipart;
import privevel.entities.instances.APart;
import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.entities.instances.PartSeat;
import privevel.jsondefs.JSONAnimationDefinition;
import privevel.jsondefs.JSONPlayerAnimation;
import privevel.jsondefs.JSONPlayerAnimation.JSONPlayerGripOverride;
import privevel.jsondefs.JSONPlayerAnimation.PlayerLimb;
import privevel.mcinterface.IWrapperEntity;
import privevel.mcinterface.IWrapperPlayer;
import privevel.systems.ConfigSystem;

/**
 * Applies JSON-defined player-limb placement.
 *
 * Vehicle and part definitions may attempt any matching player animation.  Players in seats
 * use seat-based animations from their current seat; players outside use range-based
 * exterior grip animations.
 */
public final class PlayerAnimationSystem {
    /** The player model is rendered at 15/16 scale. */
    private static final double PLAYER_MODEL_SCALE = 15.0D / 16.0D;

    /**
     * Model-space height used only to derive the leg pivot: 1.501 minus the 0.75 limb length puts
     * the leg pivot at 0.751.
     */
    private static final double PLAYER_MODEL_ORIGIN_HEIGHT = 1.501D;

    /**
     * Divisor for the length scale, so a leg endpoint 0.75 from its pivot gets a length scale of
     * exactly 1.
     */
    private static final double DEFAULT_LIMB_LENGTH = 0.75D;
    /**
     * Added to the arm length before dividing, so an arm endpoint 0.625 from the shoulder gives
     * (0.625 + 0.125) / 0.75 = 1.
     */
    private static final double ARM_PROXIMAL_OFFSET = 0.125D;

    /** Unscaled joint positions of the player model. */
    private static final double ARM_PIVOT_X = 5.0D / 16.0D;
    private static final double ARM_PIVOT_Y = 1.376D;
    /**
     * Sideways distance of the hand from the arm's axis; calculateLimbPose rotates the arm
     * endpoint so the hand, not the axis, lands on the target.
     */
    private static final double ARM_HAND_CENTER_X = 1.0D / 16.0D;
    /**
     * Leg pivots sit 1.9/16, about 0.119, to either side, with the sign chosen per limb in
     * calculateLimbPose.
     */
    private static final double LEG_PIVOT_X = 1.9D / 16.0D;
    private static final double LEG_PIVOT_Y = PLAYER_MODEL_ORIGIN_HEIGHT - DEFAULT_LIMB_LENGTH;

    /**
     * Fallback when neither an entry nor its override gives a limb scale; the shared instance is
     * only read in this class.
     */
    private static final Point3D DEFAULT_LIMB_SCALE = new Point3D(1.0D, 1.0D, 1.0D);
    /**
     * Cached once; per-player arrays are indexed by each limb's ordinal.
     */
    private static final PlayerLimb[] LIMBS = PlayerLimb.values();
    /**
     * The same empty set is returned for every entity without player state.
     */
    private static final EnumSet<PlayerLimb> NO_LIMBS = EnumSet.noneOf(PlayerLimb.class);
    /**
     * Two lookups in the same tick whose partial ticks differ by under 0.001, such as 0.5 and
     * 0.5004, reuse the already resolved poses.
     */
    private static final float SAME_FRAME_EPSILON = 0.001F;

    /**
     * Extra distance around an entity's computed grip-reach sphere, used by the cheap
     * per-entity distance prefilter.
     */
    private static final double EXTERIOR_CULL_MARGIN = 4.0D;

    /**
     * One state per source, compared by identity; an empty map lets updateSource and
     * getPlayerState take a fast path.
     */
    private static final Map<AEntityF_Multipart<?>, AnimationState> animationStates = new IdentityHashMap<>();
    /**
     * States of part sources grouped by their master entity; seated resolution and variable
     * interactions scan this list, and removeState drops a list once it is empty.
     */
    private static final Map<AEntityF_Multipart<?>, List<AnimationState>> partStatesByAssembly = new IdentityHashMap<>();
    /**
     * Only states with at least one range-based entry; resolveExteriorPose scans this list for
     * every limb of every player outside a seat.
     */
    private static final List<AnimationState> exteriorStates = new ArrayList<>();
    /**
     * Weak keys let a player's state go once the wrapper is no longer referenced elsewhere.
     */
    private static final Map<IWrapperPlayer, PlayerState> playerStates = new WeakHashMap<>();

    /** Scratch values shared across calls; each call completes before the next one starts. */
    private static final PlayerLimbPose targetPose = new PlayerLimbPose();
    private static final Point3D scratchTarget = new Point3D();
    /**
     * Keeps the world position of the closest exterior candidate, because scratchTarget is
     * overwritten for each candidate checked.
     */
    private static final Point3D scratchBestTarget = new Point3D();
    private static final Point3D scratchTorso = new Point3D();
    private static final Point3D scratchPosition = new Point3D();
    private static final Point3D scratchScale = new Point3D();
    private static final Point3D scratchAngles = new Point3D();
    private static final RotationMatrix scratchOrientation = new RotationMatrix();

    /**
     * Static-only class; never instantiated.
     */
    private PlayerAnimationSystem() {}

    /**
     * Output of a resolved limb; callers pass their own instance and getPose copies values into
     * it.
     */
    public static final class PlayerLimbPose {
        /** Pitch, yaw, and roll in radians. */
        public double rotationX;
        public double rotationY;
        public double rotationZ;
        /** Length scale of the limb so it reaches the grip point. */
        public double lengthScale = 1.0D;
        /** Per-axis scale of the limb geometry. */
        public double scaleX = 1.0D;
        public double scaleY = 1.0D;
        public double scaleZ = 1.0D;
        /** 0 is the vanilla pose, 1 is the selected grip pose. */
        public double blend;

        /**
         * Copies all eight fields, so cached poses are never handed out by reference.
         */
        private PlayerLimbPose set(PlayerLimbPose other) {
            rotationX = other.rotationX;
            rotationY = other.rotationY;
            rotationZ = other.rotationZ;
            lengthScale = other.lengthScale;
            scaleX = other.scaleX;
            scaleY = other.scaleY;
            scaleZ = other.scaleZ;
            blend = other.blend;
            return this;
        }

        /**
         * clear passes (0, 0, 0, 1, 1, 1, 1, 0) here as the neutral pose: no rotation, unit
         * scales, zero blend.
         */
        private PlayerLimbPose set(double rotationX, double rotationY, double rotationZ, double lengthScale, double scaleX, double scaleY, double scaleZ, double blend) {
            this.rotationX = rotationX;
            this.rotationY = rotationY;
            this.rotationZ = rotationZ;
            this.lengthScale = lengthScale;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.scaleZ = scaleZ;
            this.blend = blend;
            return this;
        }

        /**
         * Moves this pose toward target by factor. Angles take the short way round, e.g. rotationX
         * from 3.0 to -3.0 with factor 0.5 has delta -6.0 wrapped to 0.283 and ends at about 3.14
         * rather than 0.
         */
        private PlayerLimbPose interpolate(PlayerLimbPose target, double factor) {
            rotationX = interpolateAngle(rotationX, target.rotationX, factor);
            rotationY = interpolateAngle(rotationY, target.rotationY, factor);
            rotationZ = interpolateAngle(rotationZ, target.rotationZ, factor);
            lengthScale += (target.lengthScale - lengthScale) * factor;
            scaleX += (target.scaleX - scaleX) * factor;
            scaleY += (target.scaleY - scaleY) * factor;
            scaleZ += (target.scaleZ - scaleZ) * factor;
            blend += (target.blend - blend) * factor;
            return this;
        }
    }

    /** Updates the source's animation triggers, or drops its state when it has no animations. */
    public static void updateSource(AEntityF_Multipart<?> source) {
        // Fetched on every call so that a replaced definition list is detected by the identity
        // check in getSourceState.
        final List<JSONPlayerAnimation> definitions = getDefinitions(source);
        if (source.isValid && definitions != null && !definitions.isEmpty() && playerTweaksEnabled()) {
            getSourceState(source, definitions).tick();
        } else if (!animationStates.isEmpty()) {
            removeState(animationStates.get(source));
        }
    }

    /** Returns the limbs that currently have a grip pose. */
    public static EnumSet<PlayerLimb> getActiveLimbs(IWrapperEntity entity, float partialTicks) {
        // Non-player entities never get a state.
        final PlayerState state = entity instanceof IWrapperPlayer ? getPlayerState((IWrapperPlayer) entity, partialTicks) : null;
        return state != null ? state.activeLimbs : NO_LIMBS;
    }

    /** Returns the resolved grip pose for one limb, or false when vanilla animation should continue. */
    public static boolean getPose(IWrapperEntity entity, PlayerLimb limb, float partialTicks, PlayerLimbPose output) {
        if (!(entity instanceof IWrapperPlayer)) {
            return false;
        }
        // May return null when this player has no state yet and no source has animations.
        final PlayerState state = getPlayerState((IWrapperPlayer) entity, partialTicks);
        if (state != null && state.activeLimbs.contains(limb)) {
            output.set(state.poses[limb.ordinal()]);
            return true;
        }
        return false;
    }

    /**
     * Credits a variable change to a player so that entries watching that variable can be limited
     * to the player who caused it.
     */
    public static void recordVariableInteraction(AEntityD_Definable<?> source, ComputedVariable variable, UUID playerID) {
        recordInteraction(source, variable, playerID);
    }

    /**
     * Records only the recent actor on the affected states, with no variable to match.
     */
    public static void recordPlayerInteraction(AEntityD_Definable<?> source, UUID playerID) {
        recordInteraction(source, null, playerID);
    }

    private static void recordInteraction(AEntityD_Definable<?> source, ComputedVariable variable, UUID playerID) {
        // Only client-side multipart sources with a known player count, and only while player
        // tweaks are enabled.
        if (!(source instanceof AEntityF_Multipart) || !source.world.isClient() || playerID == null || !playerTweaksEnabled()) {
            return;
        }
        // A part is attributed to its master entity so assembly-level and sibling states can be
        // reached.
        final AEntityF_Multipart<?> assembly = source instanceof APart ? ((APart) source).masterEntity : (AEntityF_Multipart<?>) source;

        // The assembly's own state is consulted only when the assembly is a vehicle.
        if (assembly instanceof EntityVehicleF_Physics) {
            final AnimationState state = getInteractionState(assembly);
            if (state != null) {
                state.recordInteraction(variable, playerID, true);
            }
        }
        if (source instanceof APart) {
            // The part's own state records both the recent actor and the variable.
            final AnimationState state = getInteractionState((APart) source);
            if (state != null) {
                state.recordInteraction(variable, playerID, true);
            }
        }

        // Shared player animations only record variable-linked interactions.
        final List<AnimationState> partStates = partStatesByAssembly.get(assembly);
        // Sibling parts pass false, so they never take over the recent actor and only match on the
        // variable itself.
        if (variable != null && partStates != null) {
            for (final AnimationState state : partStates) {
                // The source part itself was already recorded above.
                if (state.source != source) {
                    state.recordInteraction(variable, playerID, false);
                }
            }
        }
    }

    /**
     * Creates the state on demand without ticking it, so an interaction that arrives before the
     * first tick is not lost; the tweak setting is already checked by the caller.
     */
    private static AnimationState getInteractionState(AEntityF_Multipart<?> source) {
        final List<JSONPlayerAnimation> definitions = getDefinitions(source);
        return source.isValid && definitions != null && !definitions.isEmpty() ? getSourceState(source, definitions) : null;
    }

    private static PlayerState getPlayerState(IWrapperPlayer player, float partialTicks) {
        PlayerState state = playerStates.get(player);
        // No state is made for a new player while nothing has animations, but an existing state
        // keeps resolving so limbs can still blend out.
        if (state == null) {
            if (animationStates.isEmpty()) {
                return null;
            }
            state = new PlayerState();
            playerStates.put(player, state);
        }
        // With no world the tick is 0, so the cache keys only on partial ticks.
        final long tick = player.getWorld() != null ? player.getWorld().getTickCount() : 0L;
        if (state.resolvedTick == tick && Math.abs(state.resolvedPartialTicks - partialTicks) < SAME_FRAME_EPSILON) {
            return state;
        }

        state.resolvedTick = tick;
        state.resolvedPartialTicks = partialTicks;
        // Rebuilt from scratch; each limb is added back only if its resolver reports a pose.
        state.activeLimbs.clear();

        // When tweaks are off or there is no world, every limb state is cleared at once, with no
        // blend-out.
        final boolean enabled = player.getWorld() != null && playerTweaksEnabled();
        final AEntityB_Existing ridingEntity = enabled ? player.getEntityRiding() : null;
        final PartSeat seat = ridingEntity instanceof PartSeat ? (PartSeat) ridingEntity : null;
        // The vehicle-level state is looked up under the seat's master entity, and the part states
        // under the same key.
        final AnimationState vehicleState = seat != null ? animationStates.get(seat.masterEntity) : null;
        final List<AnimationState> partStates = seat != null ? partStatesByAssembly.get(seat.masterEntity) : null;

        for (final PlayerLimb limb : LIMBS) {
            final int index = limb.ordinal();
            final LimbAnimationState limbState = state.limbs[index];
            final PlayerLimbPose pose = state.poses[index];
            final boolean hasPose;
            if (!enabled) {
                limbState.clear();
                hasPose = false;
            } else if (seat != null) {
                // A seated player never uses exterior grips, even if none of the seated entries
                // match.
                hasPose = resolveSeatedPose(player, seat, vehicleState, partStates, limb, limbState, partialTicks, pose);
            } else {
                hasPose = resolveExteriorPose(player, limb, limbState, partialTicks, pose);
            }
            if (hasPose) {
                state.activeLimbs.add(limb);
            }
        }
        return state;
    }

    /**
     * The master's state is checked first, then part states in list order; the first non-null
     * target wins.
     */
    private static boolean resolveSeatedPose(IWrapperPlayer player, PartSeat seat, AnimationState vehicleState, List<AnimationState> partStates, PlayerLimb limb, LimbAnimationState limbState, float partialTicks, PlayerLimbPose output) {
        final AEntityF_Multipart<?> assembly = seat.masterEntity;
        SelectedTarget selected = vehicleState != null ? vehicleState.getSeatedTarget(seat, player, limb, partialTicks) : null;
        for (int i = 0; selected == null && partStates != null && i < partStates.size(); ++i) {
            selected = partStates.get(i).getSeatedTarget(seat, player, limb, partialTicks);
        }
        // Transitions run on the assembly's ticks even when the target belongs to a part, matching
        // the anchor passed to applySelectedPose and releasePose.
        final double renderTime = getRenderTime(assembly, partialTicks);
        if (selected != null) {
            calculateWorldTarget(selected, partialTicks, scratchTarget);
            // A zero rider scale or a target on the pivot ends in release rather than a fresh
            // pose.
            if (calculateSeatedTargetPose(player, seat, scratchTarget, limb, selected.limbScale, partialTicks, targetPose)) {
                return applySelectedPose(limbState, assembly, selected, targetPose, renderTime, false, output);
            }
        }
        return releasePose(limbState, assembly, renderTime, output);
    }

    /**
     * Walks up the entityOn chain, stopping at the first non-part, which bounds the loop; e.g. a
     * part on a part on seat.entityOn matches after two steps.
     */
    private static boolean matchesSeatSlot(AEntityF_Multipart<?> source, PartSeat seat) {
        // True when the source is the entity the seat is on, or a part below it.
        while (source instanceof APart && source != seat.entityOn) {
            source = ((APart) source).entityOn;
        }
        return source == seat.entityOn;
    }

    private static boolean resolveExteriorPose(IWrapperPlayer player, PlayerLimb limb, LimbAnimationState limbState, float partialTicks, PlayerLimbPose output) {
        SelectedTarget closestTarget = null;
        double closestDistance = Double.MAX_VALUE;

        if (!exteriorStates.isEmpty()) {
            // Torso point is the feet plus two thirds of eye height, e.g. 1.08 above the feet for
            // an eye height of 1.62; it is computed only when there are candidates.
            scratchTorso.set(player.getInterpolatedPosition(partialTicks)).add(0.0D, player.getEyeHeight() * 2.0D / 3.0D, 0.0D);
        }
        for (int i = 0; i < exteriorStates.size(); ++i) {
            final AnimationState state = exteriorStates.get(i);
            final AEntityF_Multipart<?> source = state.source;
            if (!source.isValid) {
                // Drop states whose source is gone and re-check this index.
                removeState(state);
                // The list shifted left, so the same index now holds the next state.
                --i;
            } else if (source.world.equals(player.getWorld()) && state.isAvailable()) {
                scratchScale.set(source.prevScale).interpolate(source.scale, partialTicks);
                // The largest absolute axis scale keeps the cull radius an upper bound; it is kept
                // in a local because calculateWorldTarget reuses scratchScale.
                final double scale = Math.max(Math.abs(scratchScale.x), Math.max(Math.abs(scratchScale.y), Math.abs(scratchScale.z)));
                // The cheap entity test cannot know which grip is configured, so it is based on the
                // farthest possible grip point relative to this source.
                setInterpolatedPosition(source, partialTicks, scratchPosition);
                // Cull radius example: reach 2 at scale 1.5, range 3 and margin 4 gives 2 * 1.5 +
                // 3 + 4 = 10 blocks.
                if (!scratchTorso.isDistanceToCloserThan(scratchPosition, state.exteriorReach * scale + state.maxExteriorRange + EXTERIOR_CULL_MARGIN)) {
                    continue;
                }

                // Within one source the first in-range entry in list order is taken even if a
                // later one is closer; across sources the closest one wins.
                for (int j = 0; j < state.definitions.size(); ++j) {
                    final JSONPlayerAnimation definition = state.definitions.get(j);
                    // Range 0 or below marks a seated entry, which never applies from outside.
                    if (definition.limb != limb || definition.range <= 0.0D || !state.isEntrySelected(definition, player)) {
                        continue;
                    }
                    final SelectedTarget candidate = state.getSelectedTarget(definition, partialTicks);
                    if (candidate == null) {
                        continue;
                    }
                    calculateWorldTarget(candidate, partialTicks, scratchTarget);
                    final double distance = scratchTorso.distanceTo(scratchTarget);
                    if (distance <= definition.range) {
                        if (distance < closestDistance) {
                            closestTarget = candidate;
                            scratchBestTarget.set(scratchTarget);
                            closestDistance = distance;
                        }
                        // The break runs only for an in-range entry; out-of-range entries let the
                        // scan go on to the next one.
                        break;
                    }
                }
            }
        }
        if (closestTarget == null) {
            // With no target, a limb that was gripping an exterior anchor blends out from it;
            // otherwise it is reset.
            if (limbState.exterior && limbState.anchor != null) {
                return releasePose(limbState, limbState.anchor, getRenderTime(limbState.anchor, partialTicks), output);
            }
            limbState.clear();
            return false;
        }

        final AEntityF_Multipart<?> source = closestTarget.source;
        final double renderTime = getRenderTime(source, partialTicks);
        // scratchBestTarget is used because scratchTarget holds whichever candidate was checked
        // last.
        if (!calculateExteriorTargetPose(player, scratchBestTarget, limb, closestTarget.limbScale, partialTicks, targetPose)) {
            return releasePose(limbState, source, renderTime, output);
        }
        return applySelectedPose(limbState, source, closestTarget, targetPose, renderTime, true, output);
    }

    /**
     * Maps a local grip point to world space in a fixed order: the named object's animation
     * matrix, then per-axis scale, orientation and position. Scaling before rotating keeps the
     * scale on local axes. The matrix is the one left by the runSwitchbox call that
     * getSelectedTarget makes first for the same partialTicks.
     */
    private static void calculateWorldTarget(SelectedTarget selected, float partialTicks, Point3D output) {
        final AEntityF_Multipart<?> source = selected.source;
        output.set(selected.position);
        final AnimationSwitchbox objectSwitchbox = source.animatedObjectSwitchboxes.get(selected.applyAfter);
        if (objectSwitchbox != null) {
            output.transform(objectSwitchbox.netMatrix);
        }
        scratchScale.set(source.prevScale).interpolate(source.scale, partialTicks);
        source.getInterpolatedOrientation(scratchOrientation, partialTicks);
        output.multiply(scratchScale).rotate(scratchOrientation);
        setInterpolatedPosition(source, partialTicks, scratchPosition);
        output.add(scratchPosition);
    }

    /**
     * Moves the world target into seat-local space, undoes the rider scale and solves the limb
     * with the seat offset. The target point is changed in place.
     */
    private static boolean calculateSeatedTargetPose(IWrapperPlayer player, PartSeat seat, Point3D worldTarget, PlayerLimb limb, Point3D limbScale, float partialTicks, PlayerLimbPose output) {
        setInterpolatedPosition(seat, partialTicks, scratchPosition);
        seat.getInterpolatedOrientation(scratchOrientation, partialTicks);
        worldTarget.subtract(scratchPosition).reOrigin(scratchOrientation);

        // Combined scale is riderScale times the seat's playerScale times the placement's
        // playerScale, whichever of the last two are present.
        scratchScale.set(seat.riderScale);
        if (seat.definition.seat.playerScale != null) {
            scratchScale.multiply(seat.definition.seat.playerScale);
        }
        if (seat.placementDefinition.playerScale != null) {
            scratchScale.multiply(seat.placementDefinition.playerScale);
        }
        // A near-zero axis would divide by zero below, so the pose is rejected and the limb
        // releases.
        if (Math.abs(scratchScale.x) < 1.0E-6D || Math.abs(scratchScale.y) < 1.0E-6D || Math.abs(scratchScale.z) < 1.0E-6D) {
            return false;
        }
        return calculateLimbPose(worldTarget.x / scratchScale.x, worldTarget.y / scratchScale.y, worldTarget.z / scratchScale.z, player.getSeatOffset(), limb, limbScale, output);
    }

    private static boolean calculateExteriorTargetPose(IWrapperPlayer player, Point3D worldTarget, PlayerLimb limb, Point3D limbScale, float partialTicks, PlayerLimbPose output) {
        // Exterior animations deliberately ignore all seat, vehicle, and part roll/pitch. They are
        // solved in world space and rotated only by the player's interpolated body yaw.
        scratchAngles.set(0.0D, player.getInterpolatedBodyYaw(partialTicks), 0.0D);
        scratchOrientation.setToAngles(scratchAngles);
        // With zero seat offset, the target is measured from the player's feet.
        worldTarget.subtract(player.getInterpolatedPosition(partialTicks)).reOrigin(scratchOrientation);
        return calculateLimbPose(worldTarget.x, worldTarget.y, worldTarget.z, 0.0D, limb, limbScale, output);
    }

    /**
     * Aims a limb from its pivot at a target given in player space: it converts to unscaled model
     * units, adjusts arms for the hand offset, and takes pitch from the vertical share and yaw
     * from the horizontal direction. It returns false only when the target sits on the pivot.
     */
    private static boolean calculateLimbPose(double targetX, double targetY, double targetZ, double seatOffset, PlayerLimb limb, Point3D limbScale, PlayerLimbPose output) {
        final boolean left = limb == PlayerLimb.armLeft || limb == PlayerLimb.legLeft;
        final boolean arm = limb == PlayerLimb.armLeft || limb == PlayerLimb.armRight;
        // Left limbs sit at positive X; e.g. the right arm pivot is -5/16 = -0.3125.
        final double pivotX = (left ? 1.0D : -1.0D) * (arm ? ARM_PIVOT_X : LEG_PIVOT_X);
        final double pivotY = arm ? ARM_PIVOT_Y : LEG_PIVOT_Y;

        // Dividing by 15/16 turns rendered distances into unscaled model units, e.g. a target
        // 0.9375 to the side becomes 1.0 before the pivot is subtracted.
        double endpointX = targetX / PLAYER_MODEL_SCALE - pivotX;
        final double endpointY = (targetY - seatOffset) / PLAYER_MODEL_SCALE - pivotY;
        double endpointZ = targetZ / PLAYER_MODEL_SCALE;
        if (arm) {
            final double handCenterX = (left ? 1.0D : -1.0D) * ARM_HAND_CENTER_X;
            final double requestedHorizontalLength = Math.hypot(endpointX, endpointZ);
            // The correction needs the horizontal reach to exceed the hand offset; otherwise the
            // square root below would be of a negative number.
            if (requestedHorizontalLength > Math.abs(handCenterX) + 1.0E-6D) {
                final double requestedHorizontalLengthSquared = requestedHorizontalLength * requestedHorizontalLength;
                final double axisHorizontalLength = Math.sqrt(requestedHorizontalLengthSquared - handCenterX * handCenterX);

                // The hand sits off the arm axis by handCenterX, so rotate the endpoint around
                // the shoulder to make the hand, rather than the axis, land on the target.
                final double requestedX = endpointX;
                final double requestedZ = endpointZ;
                // Rotates the horizontal endpoint and shortens it to axisHorizontalLength.
                // Example, left arm with target straight ahead at z 0.5: the axis length is
                // 0.4961, giving X -0.0620 and Z 0.4922, so the hand 0.0625 to the side ends on
                // the target.
                endpointX = axisHorizontalLength * (axisHorizontalLength * requestedX - handCenterX * requestedZ) / requestedHorizontalLengthSquared;
                endpointZ = axisHorizontalLength * (handCenterX * requestedX + axisHorizontalLength * requestedZ) / requestedHorizontalLengthSquared;
            }
        }
        final double length = Math.sqrt(endpointX * endpointX + endpointY * endpointY + endpointZ * endpointZ);
        if (length < 1.0E-6D) {
            // A target at the limb pivot has no stable aim, so keep the vanilla pose.
            return false;
        }

        // Zero rotation points the limb straight down; pitch and yaw aim it at the endpoint.
        final double normalizedY = Math.max(-1.0D, Math.min(1.0D, endpointY / length));
        // Example: an arm endpoint straight down at 0.625 gives rotation X -π/2 + π/2 = 0,
        // rotation Y 0 and length scale 1; the same point straight ahead gives rotation X -π/2.
        final double lengthScale = arm ? (length + ARM_PROXIMAL_OFFSET) / DEFAULT_LIMB_LENGTH : length / DEFAULT_LIMB_LENGTH;
        // Roll is always 0 and blend is 1; any easing happens in applySelectedPose.
        output.set(-Math.PI / 2.0D - Math.asin(normalizedY), -Math.atan2(endpointX, endpointZ), 0.0D, lengthScale, limbScale.x, limbScale.y, limbScale.z, 1.0D);
        return true;
    }

    /**
     * Starts a transition whenever the anchor, the SelectedTarget instance or the seated/exterior
     * mode changes, then eases from the captured pose toward the target over the target's duration
     * and records what was shown.
     */
    private static boolean applySelectedPose(LimbAnimationState limbState, AEntityF_Multipart<?> anchor, SelectedTarget selected, PlayerLimbPose targetPose, double renderTime, boolean exterior, PlayerLimbPose output) {
        if (limbState.anchor != anchor || limbState.selection != selected || limbState.exterior != exterior) {
            // A new anchor, a start from nothing, or a mode switch is fresh. A different override
            // on the same anchor, or a re-grab during release, eases from the captured pose
            // instead.
            final boolean freshSelection = limbState.anchor != anchor || (limbState.selection == null && !limbState.releasing) || limbState.exterior != exterior;
            limbState.captureCurrentPose(renderTime);
            if (freshSelection) {
                // A newly found animation owns its own transition, so do not slide out the
                // previous pose.  A continuing selection keeps its captured pose.
                limbState.transitionPose.set(targetPose);
                // The fresh transition keeps the target's angles and only ramps blend from 0 to 1.
                limbState.transitionPose.blend = 0.0D;
            }
            limbState.anchor = anchor;
            limbState.selection = selected;
            limbState.transitionStart = renderTime;
            // The duration is kept for releasePose, so a limb blends out over the same length it
            // last blended in.
            limbState.transitionDuration = selected.duration;
            limbState.exterior = exterior;
        }
        final double factor = getTransitionFactor(renderTime, limbState.transitionStart, limbState.transitionDuration);
        if (factor < 1.0D) {
            output.set(limbState.transitionPose).interpolate(targetPose, factor);
        } else {
            output.set(targetPose);
            // Blend is pinned to 1 once the transition ends.
            output.blend = 1.0D;
        }
        // Stored so the next capture starts from what was actually shown.
        limbState.currentPose.set(output);
        limbState.lastRenderTime = renderTime;
        return true;
    }

    /**
     * Fades the limb back to vanilla: on the first call it freezes the current pose and blend,
     * then scales blend down over transitionDuration and clears the state when done.
     */
    private static boolean releasePose(LimbAnimationState limbState, AEntityF_Multipart<?> anchor, double renderTime, PlayerLimbPose output) {
        if (limbState.selection == null && !limbState.releasing) {
            return false;
        }
        // A missing, invalid or different anchor, or a NaN render time, cannot be faded against,
        // so the limb resets at once.
        if (anchor == null || !anchor.isValid || !Double.isFinite(renderTime) || limbState.anchor != anchor) {
            limbState.clear();
            return false;
        }
        if (!limbState.releasing) {
            limbState.captureCurrentPose(renderTime);
            limbState.selection = null;
            limbState.transitionStart = renderTime;
            limbState.startBlend = limbState.currentPose.blend;
            limbState.releasing = true;
        }
        // Example: duration 10 and release start 100; at render time 104 the factor is 0.4 and
        // blend is startBlend * 0.6.
        final double factor = getTransitionFactor(renderTime, limbState.transitionStart, limbState.transitionDuration);
        if (factor >= 1.0D) {
            limbState.clear();
            return false;
        }
        // Angles and scales stay frozen at the captured pose while only blend fades.
        output.set(limbState.transitionPose);
        output.blend = limbState.startBlend * (1.0D - factor);
        limbState.currentPose.set(output);
        limbState.lastRenderTime = renderTime;
        return true;
    }

    private static List<JSONPlayerAnimation> getDefinitions(AEntityF_Multipart<?> source) {
        // Null when the definition has no rendering section.
        return source.definition.rendering != null ? source.definition.rendering.playerAnimations : null;
    }

    /**
     * Reuses the state while the definition list is the same instance; otherwise it drops the old
     * state and files a new one in every relevant index.
     */
    private static AnimationState getSourceState(AEntityF_Multipart<?> source, List<JSONPlayerAnimation> definitions) {
        AnimationState state = animationStates.get(source);
        if (state == null || state.definitions != definitions) {
            removeState(state);
            state = new AnimationState(source, definitions);
            animationStates.put(source, state);
            // Only states with a positive-range entry are scanned for exterior grips.
            if (state.maxExteriorRange > 0.0D) {
                exteriorStates.add(state);
            }
            if (source instanceof APart) {
                final AEntityF_Multipart<?> assembly = ((APart) source).masterEntity;
                partStatesByAssembly.computeIfAbsent(assembly, ignored -> new ArrayList<>()).add(state);
            }
        }
        return state;
    }

    /**
     * Undoes every index entry made by getSourceState; a null state does nothing.
     */
    private static void removeState(AnimationState state) {
        if (state != null) {
            animationStates.remove(state.source);
            exteriorStates.remove(state);
            if (state.source instanceof APart) {
                final AEntityF_Multipart<?> assembly = ((APart) state.source).masterEntity;
                final List<AnimationState> partStates = partStatesByAssembly.get(assembly);
                partStates.remove(state);
                if (partStates.isEmpty()) {
                    partStatesByAssembly.remove(assembly);
                }
            }
        }
    }

    /** Removes the source's state and clears any limb anchored to it. */
    public static void removeSource(AEntityF_Multipart<?> source) {
        // Clears limb states anchored to the source, then resets every player's resolved tick so
        // the next lookup resolves afresh instead of reusing poses that point at the removed
        // source.
        final AnimationState state = animationStates.get(source);
        if (state == null) {
            return;
        }
        removeState(state);
        for (final PlayerState playerState : playerStates.values()) {
            for (final LimbAnimationState limbState : playerState.limbs) {
                if (limbState.anchor == source) {
                    // Clear immediately instead of blending out from a removed source.
                    limbState.clear();
                }
            }
            playerState.resolvedTick = Long.MIN_VALUE;
        }
    }

    private static void setInterpolatedPosition(AEntityB_Existing entity, float partialTicks, Point3D output) {
        // Entities without delta updates use their current position, with no interpolation.
        if (entity.requiresDeltaUpdates()) {
            output.set(entity.prevPosition.x + (entity.position.x - entity.prevPosition.x) * partialTicks,
                    entity.prevPosition.y + (entity.position.y - entity.prevPosition.y) * partialTicks,
                    entity.prevPosition.z + (entity.position.z - entity.prevPosition.z) * partialTicks);
        } else {
            output.set(entity.position);
        }
    }

    private static double getRenderTime(AEntityB_Existing entity, float partialTicks) {
        // NaN for a null entity; releasePose treats a non-finite time as a reason to reset.
        return entity != null ? entity.ticksExisted + partialTicks : Double.NaN;
    }

    /** A missing client config is treated as disabled. */
    private static boolean playerTweaksEnabled() {
        return ConfigSystem.client != null && ConfigSystem.client.renderingSettings.playerTweaks.value.booleanValue();
    }

    /**
     * A duration of 0 completes at once; otherwise the elapsed fraction is clamped, e.g. a render
     * time 3 ticks before the start gives 0.
     */
    private static double getTransitionFactor(double renderTime, double startTime, int duration) {
        return duration == 0 ? 1.0D : Math.max(0.0D, Math.min(1.0D, (renderTime - startTime) / duration));
    }

    private static double interpolateAngle(double start, double end, double factor) {
        // Wrapping the delta into [-π, π] keeps interpolation on the shorter arc.
        double delta = end - start;
        while (delta > Math.PI) {
            delta -= Math.PI * 2.0D;
        }
        while (delta < -Math.PI) {
            delta += Math.PI * 2.0D;
        }
        return start + delta * factor;
    }

    /** One resolved target.  The position remains in the anchoring part's local coordinate system. */
    private static final class SelectedTarget {
        private final AEntityF_Multipart<?> source;
        /**
         * Names the animated object whose matrix is applied to the position and whose switchbox
         * must pass for the target to count.
         */
        private final String applyAfter;
        private final Point3D position;
        private final Point3D limbScale;
        /**
         * Clamped to zero or more when built.
         */
        private final int duration;

        private SelectedTarget(AEntityF_Multipart<?> source, String applyAfter, Point3D position, Point3D limbScale, int duration) {
            this.source = source;
            this.applyAfter = applyAfter;
            this.position = position;
            this.limbScale = limbScale;
            this.duration = duration;
        }
    }

    /**
     * Per-player cache of limb states and poses, indexed by limb ordinal, plus the frame it was
     * last resolved for.
     */
    private static final class PlayerState {
        private final LimbAnimationState[] limbs = new LimbAnimationState[LIMBS.length];
        private final PlayerLimbPose[] poses = new PlayerLimbPose[LIMBS.length];
        private final EnumSet<PlayerLimb> activeLimbs = EnumSet.noneOf(PlayerLimb.class);
        /**
         * Never equal to a real tick, so the first lookup always resolves.
         */
        private long resolvedTick = Long.MIN_VALUE;
        private float resolvedPartialTicks;

        private PlayerState() {
            for (int i = 0; i < LIMBS.length; ++i) {
                limbs[i] = new LimbAnimationState();
                poses[i] = new PlayerLimbPose();
            }
        }
    }

    /**
     * Transition bookkeeping for one limb: the anchor and target now in use, the pose shown last,
     * and the pose and time a blend started from.
     */
    private static final class LimbAnimationState {
        private AEntityF_Multipart<?> anchor;
        private SelectedTarget selection;
        private final PlayerLimbPose transitionPose = new PlayerLimbPose();
        private final PlayerLimbPose currentPose = new PlayerLimbPose();
        private double transitionStart;
        private double lastRenderTime;
        private double startBlend;
        /**
         * Reset value; a selection overwrites it before any release uses it.
         */
        private int transitionDuration = 10;
        private boolean releasing;
        private boolean exterior;

        /**
         * Freezes the last shown pose as the start of a new blend. If nothing was shown yet (time
         * 0) or the render time ran backwards, as with an anchor whose tick count is lower, blend
         * is zeroed so the blend starts from vanilla.
         */
        private void captureCurrentPose(double renderTime) {
            transitionPose.set(currentPose);
            if (lastRenderTime == 0.0D || renderTime < lastRenderTime) {
                transitionPose.blend = 0.0D;
            }
            releasing = false;
        }

        private void clear() {
            anchor = null;
            selection = null;
            transitionPose.set(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D, 1.0D, 0.0D);
            currentPose.set(transitionPose);
            transitionStart = 0.0D;
            lastRenderTime = 0.0D;
            startBlend = 0.0D;
            transitionDuration = 10;
            releasing = false;
            exterior = false;
        }
    }

    /**
     * Turns each tick's active flag for one entry or override into a selected decision, with
     * one-shot windows, change triggers, linger time and the player who caused it.
     */
    private static final class TriggerState {
        private boolean initialized;
        private boolean wasActive;
        private boolean wasEverActive;
        /**
         * NaN means the event has not happened; the isFinite checks treat it as no window.
         */
        private double deactivatedAt = Double.NaN;
        private double triggerStartedAt = Double.NaN;
        private UUID selectedPlayerID;
        private UUID pendingPlayerID;
        private boolean playerInteractionPending;

        /**
         * Held until the next update, which consumes it whether or not it is used.
         */
        private void recordPlayerInteraction(UUID playerID) {
            pendingPlayerID = playerID;
            playerInteractionPending = true;
        }

        private boolean isSelectedFor(IWrapperEntity player) {
            return selectedPlayerID != null && selectedPlayerID.equals(player.getID());
        }

        /**
         * Returns whether the entry or override counts as selected at this time and updates who it
         * is selected for. One-shots stay selected for duration plus linger after a trigger;
         * others stay selected while active and for linger after going inactive.
         */
        private boolean update(boolean active, boolean oneShot, boolean triggerOnChange, int duration, int lingerDuration, double time, UUID recentPlayerID) {
            // The first update never counts as a change.
            final boolean stateChanged = initialized && active != wasActive;
            // An explicit pending interaction always counts; a recent actor counts only on the
            // first update or on a change of state.
            final boolean hadPlayerInteraction = playerInteractionPending || (recentPlayerID != null && (!initialized || stateChanged));
            // A pending player is preferred over the recent actor.
            final UUID interactingPlayerID = playerInteractionPending ? pendingPlayerID : recentPlayerID;
            playerInteractionPending = false;
            pendingPlayerID = null;
            if (!initialized) {
                initialized = true;
                wasActive = active;
                wasEverActive = active;
                if (oneShot) {
                    // On the first update, a one-shot only starts when a player interaction caused it.
                    if (hadPlayerInteraction && (triggerOnChange || active)) {
                        triggerStartedAt = time;
                        selectedPlayerID = interactingPlayerID;
                    }
                    // Example: triggered at 20 with duration 10 and linger 5, selected through
                    // time 35.
                    return Double.isFinite(triggerStartedAt) && time <= triggerStartedAt + duration + lingerDuration;
                }
                selectedPlayerID = active && hadPlayerInteraction ? interactingPlayerID : null;
                return active;
            }
            if (oneShot) {
                // With triggerOnChange either edge fires; otherwise only a rising edge does. A new
                // trigger restarts the window.
                if (triggerOnChange ? active != wasActive : active && !wasActive) {
                    triggerStartedAt = time;
                    // With no interaction the selected player is null, so player-limited entries
                    // then match nobody.
                    selectedPlayerID = hadPlayerInteraction ? interactingPlayerID : null;
                }
                wasActive = active;
                return Double.isFinite(triggerStartedAt) && time <= triggerStartedAt + duration + lingerDuration;
            }

            if (active) {
                wasEverActive = true;
                deactivatedAt = Double.NaN;
                if (hadPlayerInteraction) {
                    selectedPlayerID = interactingPlayerID;
                } else if (!wasActive) {
                    selectedPlayerID = null;
                }
            } else if (wasActive) {
                // The falling edge starts the linger timer, and an interaction at that moment
                // takes over the attribution.
                deactivatedAt = time;
                if (hadPlayerInteraction) {
                    selectedPlayerID = interactingPlayerID;
                }
            }
            wasActive = active;
            // Example: deactivated at 50 with linger 8, selected through 58.
            return active || wasEverActive && Double.isFinite(deactivatedAt) && time <= deactivatedAt + lingerDuration;
        }
    }

    /**
     * Per-source trigger and target data built from one definition list; tick updates selections,
     * and the getters combine them with switchbox checks to yield targets.
     */
    private static final class AnimationState {
        private final AEntityF_Multipart<?> source;
        private final List<JSONPlayerAnimation> definitions;
        /**
         * Lets seated lookups skip sources with only range-based entries.
         */
        private final boolean hasSeatedEntries;
        /**
         * Largest unscaled local distance of any range-based grip point, used by the exterior
         * distance prefilter.
         */
        private double exteriorReach;
        private double maxExteriorRange;
        private final Map<JSONPlayerAnimation, AnimationSwitchbox> entrySwitchboxes = new IdentityHashMap<>();
        private final Map<JSONPlayerGripOverride, AnimationSwitchbox> overrideSwitchboxes = new IdentityHashMap<>();
        /**
         * Entries limited to the initiating player; when there are none, recordInteraction does
         * nothing.
         */
        private final List<JSONPlayerAnimation> actorDefinitions = new ArrayList<>();
        private final Map<JSONPlayerAnimation, TriggerState> entryTriggers = new IdentityHashMap<>();
        private final Map<JSONPlayerGripOverride, TriggerState> overrideTriggers = new IdentityHashMap<>();
        private final Map<JSONPlayerAnimation, Boolean> selectedEntries = new IdentityHashMap<>();
        private final Map<JSONPlayerGripOverride, Boolean> selectedOverrides = new IdentityHashMap<>();
        /**
         * Keyed by the entry or override object, holding only those with both applyAfter and pos.
         */
        private final Map<Object, SelectedTarget> targets = new IdentityHashMap<>();
        private UUID recentPlayerID;
        private long recentInteractionTick = Long.MIN_VALUE;

        private AnimationState(AEntityF_Multipart<?> source, List<JSONPlayerAnimation> definitions) {
            this.source = source;
            this.definitions = definitions;

            boolean seated = false;
            for (final JSONPlayerAnimation definition : definitions) {
                // Any entry with range 0 or below makes this state take part in seated lookups.
                seated |= definition.range <= 0.0D;
                if (definition.range > 0.0D) {
                    maxExteriorRange = Math.max(maxExteriorRange, definition.range);
                    if (definition.pos != null) {
                        exteriorReach = Math.max(exteriorReach, definition.pos.length());
                    }
                    if (definition.gripOverrides != null) {
                        for (final JSONPlayerGripOverride override : definition.gripOverrides) {
                            if (override.pos != null) {
                                exteriorReach = Math.max(exteriorReach, override.pos.length());
                            }
                        }
                    }
                }
                if (definition.initiatingPlayerOnly) {
                    actorDefinitions.add(definition);
                }
                entryTriggers.put(definition, new TriggerState());
                // Without applyAfter or pos no target is stored, so getSelectedTarget returns null
                // for the entry.
                addTarget(definition, definition.applyAfter, definition.pos, definition.limbScale, definition.duration);
                if (definition.activeAnimations != null) {
                    // An entry without activeAnimations has no switchbox and counts as always
                    // active in tick.
                    entrySwitchboxes.put(definition, new AnimationSwitchbox(source, definition.activeAnimations, null));
                }
                if (definition.gripOverrides != null) {
                    for (final JSONPlayerGripOverride override : definition.gripOverrides) {
                        overrideTriggers.put(override, new TriggerState());
                        // Unset override fields take the entry's applyAfter, limbScale and
                        // duration; -1 marks an unset duration.
                        addTarget(override, override.applyAfter != null ? override.applyAfter : definition.applyAfter, override.pos, override.limbScale != null ? override.limbScale : definition.limbScale, override.duration != -1 ? override.duration : definition.duration);
                        if (override.activeAnimations != null) {
                            overrideSwitchboxes.put(override, new AnimationSwitchbox(source, override.activeAnimations, null));
                        }
                    }
                }
            }
            hasSeatedEntries = seated;
        }

        private void addTarget(Object key, String applyAfter, Point3D position, Point3D limbScale, int duration) {
            if (applyAfter != null && position != null) {
                // Negative durations are clamped to 0, which getTransitionFactor treats as
                // instant.
                targets.put(key, new SelectedTarget(source, applyAfter, position, limbScale != null ? limbScale : DEFAULT_LIMB_SCALE, Math.max(0, duration)));
            }
        }

        /**
         * Runs every entry's and override's trigger once per source tick and stores the results
         * that later lookups read.
         */
        private void tick() {
            final double time = source.ticksExisted;
            // An interaction is credited to its player for 2 ticks.
            final UUID recentActor = source.ticksExisted - recentInteractionTick <= 2 ? recentPlayerID : null;
            for (final JSONPlayerAnimation definition : definitions) {
                final AnimationSwitchbox switchbox = entrySwitchboxes.get(definition);
                // Switchboxes are run with a partial tick of 0, since this runs per tick rather
                // than per frame.
                final boolean active = switchbox == null || switchbox.runSwitchbox(0, false);
                // Only player-limited entries receive the recent actor.
                selectedEntries.put(definition, entryTriggers.get(definition).update(active, definition.oneShot, definition.triggerOnChange, Math.max(0, definition.duration), Math.max(0, definition.lingerDuration), time, definition.initiatingPlayerOnly ? recentActor : null));
                if (definition.gripOverrides == null) {
                    continue;
                }
                for (final JSONPlayerGripOverride override : definition.gripOverrides) {
                    if (override.activeAnimations == null) {
                        // An override without activeAnimations is always selected, so later
                        // overrides of the same entry are never reached.
                        selectedOverrides.put(override, true);
                        continue;
                    }
                    final AnimationSwitchbox overrideSwitchbox = overrideSwitchboxes.get(override);
                    final boolean overrideActive = overrideSwitchbox == null || overrideSwitchbox.runSwitchbox(0, false);
                    final int duration = Math.max(0, override.duration != -1 ? override.duration : definition.duration);
                    final int linger = Math.max(0, override.lingerDuration != -1 ? override.lingerDuration : definition.lingerDuration);
                    final boolean oneShot = override.oneShot != null ? override.oneShot : definition.oneShot;
                    final boolean triggerOnChange = override.triggerOnChange != null ? override.triggerOnChange : definition.triggerOnChange;
                    // Overrides get no recent actor; attribution comes only from the entry
                    // trigger.
                    selectedOverrides.put(override, overrideTriggers.get(override).update(overrideActive, oneShot, triggerOnChange, duration, linger, time, null));
                }
            }
        }

        /**
         * Records the recent actor when allowed, then hands the player to every player-limited
         * entry whose activeAnimations watch this variable.
         */
        private void recordInteraction(ComputedVariable variable, UUID playerID, boolean allowRecentActor) {
            if (actorDefinitions.isEmpty()) {
                return;
            }
            if (allowRecentActor) {
                recentPlayerID = playerID;
                recentInteractionTick = source.ticksExisted;
            }
            if (variable == null) {
                // Interactions without a variable stop after the recent actor is recorded.
                return;
            }
            for (final JSONPlayerAnimation definition : actorDefinitions) {
                if (referencesVariable(definition.activeAnimations, variable)) {
                    entryTriggers.get(definition).recordPlayerInteraction(playerID);
                }
            }
        }

        /**
         * Also false once the source's definition list is replaced, so a stale state is ignored
         * until getSourceState replaces it.
         */
        private boolean isAvailable() {
            return source.isValid && (!(source instanceof APart) || !((APart) source).disableRendering()) && definitions == PlayerAnimationSystem.getDefinitions(source);
        }

        private SelectedTarget getSeatedTarget(PartSeat seat, IWrapperPlayer player, PlayerLimb limb, float partialTicks) {
            if (!hasSeatedEntries || !isAvailable()) {
                return null;
            }
            // Entries naming a seat slot apply to matching seats on the same parent; others
            // only apply to the exact seat part that owns their definition.
            final boolean matchesSlot = matchesSeatSlot(source, seat);
            for (int i = 0; i < definitions.size(); ++i) {
                final JSONPlayerAnimation definition = definitions.get(i);
                if (definition.limb != limb || definition.range > 0.0D) {
                    continue;
                }
                // Entries with a seatSlot match any seat under the same parent chain whose
                // placement slot they accept; others need this source to be the seat itself.
                final boolean matches = definition.seatSlot != null ? matchesSlot && definition.appliesToSeat(seat.placementSlot) : source == seat;
                if (!matches || !isEntrySelected(definition, player)) {
                    continue;
                }
                final SelectedTarget target = getSelectedTarget(definition, partialTicks);
                if (target != null) {
                    return target;
                }
            }
            return null;
        }

        private boolean isEntrySelected(JSONPlayerAnimation definition, IWrapperEntity player) {
            // Player-limited entries also require the trigger to be attributed to this player.
            return Boolean.TRUE.equals(selectedEntries.get(definition)) && (!definition.initiatingPlayerOnly || entryTriggers.get(definition).isSelectedFor(player));
        }

        /**
         * Prefers the first selected override's target, then checks that the target object's
         * switchbox passes at this partial tick; either failing gives null.
         */
        private SelectedTarget getSelectedTarget(JSONPlayerAnimation definition, float partialTicks) {
            final JSONPlayerGripOverride override = getSelectedOverride(definition);
            final SelectedTarget target = targets.get(override != null ? override : definition);
            if (target == null) {
                return null;
            }
            final AnimationSwitchbox objectSwitchbox = source.animatedObjectSwitchboxes.get(target.applyAfter);
            return objectSwitchbox == null || objectSwitchbox.runSwitchbox(partialTicks, false) ? target : null;
        }

        /**
         * First selected override in list order, or null to use the entry's own target.
         */
        private JSONPlayerGripOverride getSelectedOverride(JSONPlayerAnimation definition) {
            if (definition.gripOverrides != null) {
                for (int i = 0; i < definition.gripOverrides.size(); ++i) {
                    final JSONPlayerGripOverride override = definition.gripOverrides.get(i);
                    if (Boolean.TRUE.equals(selectedOverrides.get(override))) {
                        return override;
                    }
                }
            }
            return null;
        }

        /**
         * True when any watched variable resolves to the same entity and key as the changed one,
         * with a leading "!" ignored on both keys.
         */
        private boolean referencesVariable(List<JSONAnimationDefinition> animations, ComputedVariable changedVariable) {
            if (animations == null) {
                return false;
            }
            for (final JSONAnimationDefinition animation : animations) {
                if (animation.variable != null) {
                    final ComputedVariable watchedVariable = source.getOrCreateVariable(normalizeVariable(animation.variable));
                    if (watchedVariable.entity == changedVariable.entity && watchedVariable.variableKey.equals(normalizeVariable(changedVariable.variableKey))) {
                        return true;
                    }
                }
            }
            return false;
        }

        private static String normalizeVariable(String variable) {
            // Strips one leading "!", e.g. "!door" becomes "door".
            return variable.startsWith("!") ? variable.substring("!".length()) : variable;
        }
    }
}
