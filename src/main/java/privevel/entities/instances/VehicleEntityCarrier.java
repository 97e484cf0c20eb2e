package privevel.entities.instances;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import privevel.baseclasses.BoundingBox;
import privevel.baseclasses.Point3D;
import privevel.baseclasses.RotationMatrix;
import privevel.jsondefs.JSONCollisionGroup;
import privevel.mcinterface.IWrapperEntity;
import privevel.mcinterface.IWrapperPlayer;
import privevel.mcinterface.InterfaceManager;
import privevel.packets.instances.PacketVehicleCarriedEntity;

/**
 * Controls entity carrying on a vehicle. This keeps entities standing on the vehicle
 * positioned correctly as the vehicle moves around the world.
 *
 * @see AEntityVehicleD_Moving
 */
public class VehicleEntityCarrier {
    /** Distance in blocks above or below the top of a collision box within which an entity counts as standing on it. */
    private static final double STANDING_TOLERANCE = 0.1;
    /** Height in blocks above a collision box within which airborne entities stay carried. */
    private static final double AIRBORNE_HEIGHT = 2.0;
    /** How many steps it takes to lerp from the current remote position to a newly received one. */
    private static final int REMOTE_LERP_STEPS = 3;
    /** Ticks without an update before a remote position is considered stale. */
    private static final int REMOTE_TIMEOUT = 10;

    /** The vehicle this carrier controls the entities for. */
    private final AEntityVehicleD_Moving vehicle;
    /** The entities carried by the vehicle last tick. */
    private Set<IWrapperEntity> attachedEntities = new HashSet<>();
    /** The car's rotation delta tick to tick. Used for moving the entities if their relative positions change. */
    private final RotationMatrix rotationDelta = new RotationMatrix();
    /** If the vehicle moved or rotated this tick. **/
    private boolean moved;

    /** The carrier for the client player. Static as it's only possible to have one active client carrier at a time. */
    private static VehicleEntityCarrier clientPlayerCarrier;
    /** If the client player is carried this tick. */
    private boolean clientPlayerCarried;
    /** If the client player is on the ground or in the air, used for packets. */
    private boolean clientPlayerOnGround;
    /** The offset the client player was carried by this tick. */
    private final Point3D clientPlayerCarryDelta = new Point3D();
    /** The yaw carried to the client player this tick, applied over the render frames. */
    private double clientPlayerPendingYaw;
    /** The amount of client player yaw already applied for the current render frame. */
    private double clientPlayerAppliedYaw;

    /** Last received local positions of remote carried entities, so we can lerp between them. */
    private final Map<IWrapperEntity, RemoteEntity> remoteEntities = new HashMap<>();

    public VehicleEntityCarrier(AEntityVehicleD_Moving vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * Checks all entity positions to see if they should be carried this update.
     * If they are, they are moved and turned with the vehicle.  Entities that were
     * carried last tick but are not carried anymore get the vehicle's movement
     * added to their velocity.
     *
     * @see VehicleEntityCarrier#updateAfterPlayers()
     */
    public void update() {
        moved = !vehicle.position.equals(vehicle.prevPosition) || !vehicle.orientation.angles.equals(vehicle.prevOrientation.angles);

        // Set our rotation delta in case we need it when carrying.
        rotationDelta.set(vehicle.orientation).multiplyTranspose(vehicle.prevOrientation);
        rotationDelta.convertToAngles();

        // Reset the client player carry state; carrying sets it again.
        clientPlayerCarried = false;

        Set<IWrapperEntity> attachedThisTick = new HashSet<>();
        if (vehicle.world.isClient()) {
            // Apply whatever of last tick's carried yaw the render frames haven't applied yet.
            turnClientPlayer(clientPlayerPendingYaw - clientPlayerAppliedYaw);
            clientPlayerPendingYaw = 0;
            clientPlayerAppliedYaw = 0;
            IWrapperPlayer clientPlayer = InterfaceManager.clientInterface.getClientPlayer();
            if (clientPlayer != null && isNear(clientPlayer)) {
                carry(clientPlayer, attachedThisTick);
            }

            // The static carrier is cleared only by the carrier that set it. A different vehicle
            // carrying the player this tick keeps its claim.
            if (clientPlayerCarried) {
                clientPlayerCarrier = this;
            } else if (clientPlayerCarrier == this) {
                clientPlayerCarrier = null;
            }
        } else if (moved && !vehicle.allCollisionBoxes.isEmpty()) {
            // Carry any entities near the vehicle, including those up to the airborne height above it.
            vehicle.encompassingBox.heightRadius += AIRBORNE_HEIGHT;
            List<IWrapperEntity> nearbyEntities = vehicle.world.getEntitiesWithin(vehicle.encompassingBox);
            vehicle.encompassingBox.heightRadius -= AIRBORNE_HEIGHT;
            for (IWrapperEntity entity : nearbyEntities) {
                carry(entity, attachedThisTick);
            }
        }

        if (moved) {
            // Entities that left the vehicle keep its movement from this tick as velocity.
            for (IWrapperEntity entity : attachedEntities) {
                if (!attachedThisTick.contains(entity) && entity.isValid()) {
                    Point3D carriedPosition = getCarriedPosition(entity.getPosition());
                    // The entity is handed the vehicle's motion as momentum. If the vehicle moved
                    // 0.5 in x, an entity at rest leaves with an extra 0.5 x velocity.
                    entity.setVelocity(carriedPosition.subtract(entity.getPosition()).add(entity.getVelocity()));
                }
            }
        }
        // Replacing the set means the next tick's airborne check sees only the entities carried
        // this tick.
        attachedEntities = attachedThisTick;
    }

    private void carry(IWrapperEntity entity, Set<IWrapperEntity> attachedThisTick) {
        if (entity.getEntityRiding() == null && !(entity instanceof IWrapperPlayer && ((IWrapperPlayer) entity).isSpectator())) {
            // Only entities not riding anything and not spectating can be carried.
            Point3D carriedPosition = getCarriedPosition(entity.getPosition());
            BoundingBox entityBounds = entity.getBounds();
            double standingHeight = Double.NaN;
            boolean justAbove = false;
            // Check all collision boxes below the entity to find the floor it stands on,
            // or note if it is just above one.
            for (BoundingBox box : vehicle.allCollisionBoxes) {
                // Horizontal overlap is tested at the carried position, since that is where the
                // entity will be placed.
                if (box.collisionTypes.contains(JSONCollisionGroup.CollisionType.ENTITY) && Math.abs(carriedPosition.x - box.globalCenter.x) < entityBounds.widthRadius + box.widthRadius && Math.abs(carriedPosition.z - box.globalCenter.z) < entityBounds.depthRadius + box.depthRadius) {
                    // This is the height above the box top, and it can be negative. When several
                    // boxes are within tolerance, the smallest value wins, so the entity snaps to
                    // the highest top. Feet at 64.05 over a top at 64.0 give 0.05, and the carried
                    // y is lowered by 0.05.
                    double heightAboveBox = carriedPosition.y - (box.globalCenter.y + box.heightRadius);
                    if (Math.abs(heightAboveBox) <= STANDING_TOLERANCE) {
                        standingHeight = Double.isNaN(standingHeight) ? heightAboveBox : Math.min(standingHeight, heightAboveBox);
                    } else if (heightAboveBox > 0 && heightAboveBox <= AIRBORNE_HEIGHT) {
                        justAbove = true;
                    }
                }
            }

            boolean onGround;
            if (!Double.isNaN(standingHeight)) {
                carriedPosition.y -= standingHeight;
                onGround = true;
            } else if (justAbove && attachedEntities.contains(entity)) {
                // Keep entities carried while airborne if they were carried last tick.
                onGround = false;
            } else {
                // Uncarried entities are pushed out only when the vehicle moved, because only then
                // can the boxes have moved into them.
                if (moved) {
                    pushOut(entity);
                }
                return;
            }

            attachedThisTick.add(entity);
            // On the client only the client player reaches this method, so these fields describe
            // that player.
            if (vehicle.world.isClient()) {
                clientPlayerCarried = true;
                clientPlayerOnGround = onGround;
                clientPlayerCarryDelta.set(carriedPosition).subtract(entity.getPosition());
                clientPlayerPendingYaw = rotationDelta.angles.y;
            } else {
                entity.setYaw(entity.getYaw() + rotationDelta.angles.y);
                entity.setBodyYaw(entity.getBodyYaw() + rotationDelta.angles.y);

                // Players are skipped because each client sends its own player's position from
                // updateAfterPlayers.
                if (moved && !(entity instanceof IWrapperPlayer)) {
                    // The vehicle must be an EntityVehicleF_Physics, or the cast throws.
                    InterfaceManager.packetInterface.sendToAllClients(new PacketVehicleCarriedEntity((EntityVehicleF_Physics) vehicle, entity, toLocal(carriedPosition.copy()), onGround));
                }
            }
            entity.carryPosition(carriedPosition, onGround);
            // This runs after carryPosition so walls are tested at the new carried position.
            pushOutOfWalls(entity);
        }
    }

    private void pushOutOfWalls(IWrapperEntity entity) {
        // Push the carried entity horizontally out of any vehicle walls it overlaps, in the vehicle's local frame.
        BoundingBox entityBounds = entity.getBounds();
        double entityRadius = entityBounds.widthRadius;
        double entityHeight = entityBounds.heightRadius * 2.0;
        Point3D localPosition = toLocal(entity.getPosition().copy());
        Point3D boxPosition = new Point3D();
        boolean pushed = false;

        for (BoundingBox box : vehicle.allCollisionBoxes) {
            if (box.collisionTypes.contains(JSONCollisionGroup.CollisionType.ENTITY)) {
                toLocal(boxPosition.set(box.globalCenter));
                double depthX = entityRadius + box.widthRadius - Math.abs(localPosition.x - boxPosition.x);
                double depthZ = entityRadius + box.depthRadius - Math.abs(localPosition.z - boxPosition.z);
                // Boxes whose top is no more than 0.5 above the entity's feet count as floor or
                // step, not wall.
                boolean verticallyOverlapping = boxPosition.y - box.heightRadius < localPosition.y + entityHeight && boxPosition.y + box.heightRadius - localPosition.y > 0.5;
                // Only shallow overlaps of up to 0.5 are resolved, along the axis of least depth.
                // Entity radius 0.3, box radius 1.0 and centres 1.2 apart give a depth of 0.1 and
                // a 0.1 push.
                if (depthX > 0 && depthZ > 0 && verticallyOverlapping && Math.min(depthX, depthZ) <= 0.5) {
                    if (depthX <= depthZ) {
                        localPosition.x += localPosition.x < boxPosition.x ? -depthX : depthX;
                    } else {
                        localPosition.z += localPosition.z < boxPosition.z ? -depthZ : depthZ;
                    }
                    pushed = true;
                }
            }
        }

        if (pushed) {
            // This is the inverse of toLocal and turns the pushed position back into world space.
            entity.correctHorizontalPosition(localPosition.rotate(vehicle.orientation).add(vehicle.position));
        }
    }

    private void pushOut(IWrapperEntity entity) {
        // Push an uncarried entity out of the vehicle's boxes, either down below a ceiling or sideways.
        BoundingBox entityBounds = entity.getBounds();
        boolean movingUp = entity.getVelocity().y > 0;

        for (BoundingBox box : vehicle.allCollisionBoxes) {
            if (box.collisionTypes.contains(JSONCollisionGroup.CollisionType.ENTITY) && entityBounds.intersects(box)) {
                Point3D entityPosition = entity.getPosition();
                double topDepth = box.globalCenter.y + box.heightRadius - entityPosition.y;
                double bottomDepth = entityPosition.y + entityBounds.heightRadius * 2.0 - (box.globalCenter.y - box.heightRadius);
                // Boxes whose top is at most 0.5 above the entity's feet are left alone unless it
                // is rising, so low edges are stepped onto rather than pushed against.
                if (topDepth > 0.5 || movingUp) {
                    double correctX = entityPosition.x < box.globalCenter.x ? box.globalCenter.x - box.widthRadius - entityBounds.widthRadius : box.globalCenter.x + box.widthRadius + entityBounds.widthRadius;
                    double correctZ = entityPosition.z < box.globalCenter.z ? box.globalCenter.z - box.depthRadius - entityBounds.depthRadius : box.globalCenter.z + box.depthRadius + entityBounds.depthRadius;
                    double depthX = Math.abs(correctX - entityPosition.x);
                    double depthZ = Math.abs(correctZ - entityPosition.z);
                    double horizontalDepth = Math.min(depthX, depthZ);

                    // The entity is only moved under a ceiling when it is rising and the bottom
                    // overlap is the shallowest way out.
                    if (movingUp && bottomDepth > 0 && bottomDepth <= 0.5 && bottomDepth < topDepth && bottomDepth <= horizontalDepth) {
                        // nextDown keeps the entity strictly below the box bottom, so the next
                        // intersects check doesn't match it again.
                        entity.correctCeilingPosition(Math.nextDown(box.globalCenter.y - box.heightRadius - (entityBounds.heightRadius * 2.0)));
                        // The bounds are refreshed so the remaining boxes test against the
                        // corrected position.
                        entityBounds = entity.getBounds();
                    } else if (topDepth > 0.5 && horizontalDepth <= 0.5 && horizontalDepth < bottomDepth) {
                        if (depthX <= depthZ) {
                            // nextDown or nextUp puts the position just outside the box edge
                            // rather than on it.
                            entityPosition.x = correctX < entityPosition.x ? Math.nextDown(correctX) : Math.nextUp(correctX);
                        } else {
                            entityPosition.z = correctZ < entityPosition.z ? Math.nextDown(correctZ) : Math.nextUp(correctZ);
                        }
                        entity.correctHorizontalPosition(entityPosition);
                        entityBounds = entity.getBounds();
                    }
                }
            }
        }
    }

    /**
     * Called after players are updated.  This finishes carrying the client player and
     * positions remote carried entities after player movement has run.
     */
    public void updateAfterPlayers() {
        if (clientPlayerCarried) {
            clientPlayerCarried = false;
            // Shift the player's prior position back by the carried offset, and send the new position to the server.
            IWrapperPlayer clientPlayer = InterfaceManager.clientInterface.getClientPlayer();
            if (clientPlayer != null) {
                clientPlayer.addToPriorPosition(clientPlayerCarryDelta.invert());
                if (moved) {
                    // The position is sent in the vehicle's frame so the server can place it
                    // relative to its own vehicle position.
                    InterfaceManager.packetInterface.sendToServer(new PacketVehicleCarriedEntity((EntityVehicleF_Physics) vehicle, clientPlayer, toLocal(clientPlayer.getPosition().copy()), clientPlayerOnGround));
                }
            }
        }

        // Lerp remote carried entities towards their last received positions, dropping invalid or stale ones.
        if (!remoteEntities.isEmpty()) {
            Iterator<Map.Entry<IWrapperEntity, RemoteEntity>> iterator = remoteEntities.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<IWrapperEntity, RemoteEntity> entry = iterator.next();
                IWrapperEntity entity = entry.getKey();
                RemoteEntity remote = entry.getValue();
                // Entries are dropped when the entity is gone, rides something, or no update came for
                // more than REMOTE_TIMEOUT ticks. iterator.remove avoids modifying the map while
                // iterating it.
                if (!entity.isValid() || entity.getEntityRiding() != null || vehicle.ticksExisted - remote.lastUpdateTick > REMOTE_TIMEOUT) {
                    iterator.remove();
                    continue;
                }
                if (remote.lerpSteps > 0) {
                    // Each tick closes 1/lerpSteps of the remaining gap, so the motion is linear
                    // and lands exactly on the target. With 3 steps from 0 to 3 the position goes
                    // 1, 2, 3.
                    remote.localPosition.add(remote.targetPosition.copy().subtract(remote.localPosition).scale(1.0 / remote.lerpSteps));
                    --remote.lerpSteps;
                }
                // The position is rebuilt from the local point every tick, so the entity follows
                // the vehicle between packets.
                entity.carryPosition(remote.localPosition.copy().rotate(vehicle.orientation).add(vehicle.position), remote.onGround);
            }
        }
    }

    /**
     * New local position received for a remote entity carried by this vehicle. The entity
     * is lerped to this position over a few ticks.
     */
    public void setRemotePosition(IWrapperEntity entity, Point3D localPosition, boolean onGround) {
        RemoteEntity remote = remoteEntities.get(entity);
        if (remote == null) {
            remote = new RemoteEntity();
            // A first update starts the lerp from the entity's current position in the vehicle
            // frame, so it doesn't jump.
            toLocal(remote.localPosition.set(entity.getPosition()));
            remoteEntities.put(entity, remote);
        }
        remote.targetPosition.set(localPosition);
        // Every packet restarts a full lerp from wherever the entity currently is.
        remote.lerpSteps = REMOTE_LERP_STEPS;
        remote.onGround = onGround;
        remote.lastUpdateTick = vehicle.ticksExisted;
    }

    /**
     * Render-frame interpolation for the active client carrier. Spreads the carried yaw of the
     * client player over the render frames and returns the yaw applied this frame.
     */
    public static double updateClientPlayerFrame(float partialTicks) {
        // Returns 0 when no vehicle is carrying the client player. A removed or unloaded vehicle no
        // longer updates to clear its claim, so it is cleared here.
        if (clientPlayerCarrier != null && !clientPlayerCarrier.vehicle.isValid) {
            clientPlayerCarrier = null;
        }
        return clientPlayerCarrier != null ? clientPlayerCarrier.updateFrame(partialTicks) : 0;
    }

    public double updateFrame(float partialTicks) {
        if (clientPlayerPendingYaw != 0) {
            // The yaw is spread over the tick by partialTicks, and only the part not yet applied
            // is turned. With 9 pending, frame 0.5 turns 4.5 and frame 0.8 turns 2.7. The
            // remaining 1.8 is applied at the start of the next update.
            double targetYaw = clientPlayerPendingYaw * partialTicks;
            double yawDelta = targetYaw - clientPlayerAppliedYaw;
            turnClientPlayer(yawDelta);
            clientPlayerAppliedYaw = targetYaw;
            return yawDelta;
        }
        return 0;
    }

    private void turnClientPlayer(double yawDelta) {
        if (yawDelta != 0) {
            IWrapperPlayer clientPlayer = InterfaceManager.clientInterface.getClientPlayer();
            if (clientPlayer != null) {
                clientPlayer.setYaw(clientPlayer.getYaw() + yawDelta);
                clientPlayer.setBodyYaw(clientPlayer.getBodyYaw() + yawDelta);
            }
        }
    }

    private boolean isNear(IWrapperEntity entity) {
        vehicle.encompassingBox.heightRadius += AIRBORNE_HEIGHT;
        boolean near = vehicle.encompassingBox.isPointInside(entity.getPosition(), null);
        vehicle.encompassingBox.heightRadius -= AIRBORNE_HEIGHT;
        return near;
    }

    private Point3D getCarriedPosition(Point3D worldPosition) {
        // A point fixed to the vehicle is moved from the previous pose to the current one: offset
        // from the previous position, turned by the rotation delta, then placed at the current
        // position.
        return worldPosition.copy().subtract(vehicle.prevPosition).rotate(rotationDelta).add(vehicle.position);
    }

    private Point3D toLocal(Point3D worldPosition) {
        // This modifies and returns the given point. Callers copy first when the original must
        // stay unchanged.
        return worldPosition.subtract(vehicle.position).reOrigin(vehicle.orientation);
    }

    private static class RemoteEntity {
        private final Point3D localPosition = new Point3D();
        private final Point3D targetPosition = new Point3D();
        private int lerpSteps;
        private boolean onGround;
        private long lastUpdateTick;
    }
}
