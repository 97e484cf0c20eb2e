/*
 * Carries a list of paint changes for one entity, each naming a paint group key, an option or
 * subtype name, and a recipe index. An empty group key stands for the entity's base subtype rather
 * than a named group. When a player sends this packet, the server checks the held paint gun and
 * the lock state, charges materials to non-creative players, and then applies the changes. Clients
 * apply the same list without those checks.
 */
package privevel.packets.instances;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import privevel.entities.components.AEntityA_Base;
import privevel.entities.components.AEntityD_Definable;
import privevel.entities.components.AEntityF_Multipart;
import privevel.entities.instances.APart;
import privevel.entities.instances.EntityVehicleF_Physics;
import privevel.items.components.AItemBase;
import privevel.items.components.AItemPack;
import privevel.items.components.AItemSubTyped;
import privevel.items.instances.ItemItem;
import privevel.jsondefs.JSONItem;
import privevel.jsondefs.JSONPaintGroup;
import privevel.jsondefs.JSONSubDefinition;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperInventory;
import privevel.mcinterface.IWrapperPlayer;
import privevel.packets.components.APacketEntity;
import privevel.packloading.PackMaterialComponent;
import privevel.packloading.PackParser;

public class PacketEntityColorChange extends APacketEntity<AEntityA_Base> {
    /**
     * The list is copied, so later edits to the caller's list do not alter the packet.
     */
    private final List<PaintChange> changes;

    public PacketEntityColorChange(AEntityD_Definable<?> entity, List<PaintChange> changes) {
        super(entity);
        this.changes = new ArrayList<>(changes);
    }

    public PacketEntityColorChange(ByteBuf buf) {
        super(buf);
        // The count travels as an unsigned short, matching writeShort in writeToBuffer, so it
        // ranges from 0 to 65535.
        int count = buf.readUnsignedShort();
        this.changes = new ArrayList<>(count);
        for (int i = 0; i < count; ++i) {
            this.changes.add(new PaintChange(readStringFromBuffer(buf), readStringFromBuffer(buf), buf.readInt()));
        }
    }

    @Override
    public void writeToBuffer(ByteBuf buf) {
        super.writeToBuffer(buf);
        buf.writeShort(this.changes.size());
        for (PaintChange change : this.changes) {
            writeStringToBuffer(change.groupKey, buf);
            writeStringToBuffer(change.subName, buf);
            buf.writeInt(change.recipeIndex);
        }
    }

    @Override
    public void handleFromClient(AWrapperWorld world, IWrapperPlayer sendingPlayer) {
        // Requests without a sending player are ignored.
        if (sendingPlayer != null) {
            handleEntity(world, entity -> applyPaint(world, entity, sendingPlayer));
        }
    }

    @Override
    protected boolean handle(AWrapperWorld world, AEntityA_Base entity) {
        // Only clients paint here; on the server this path returns false.
        return world.isClient() && applyPaint(world, entity, null);
    }

    private boolean applyPaint(AWrapperWorld world, AEntityA_Base targetEntity, IWrapperPlayer player) {
        if (!(targetEntity instanceof AEntityD_Definable)) {
            return false;
        }

        AEntityD_Definable<?> entity = (AEntityD_Definable<?>) targetEntity;
        // At most one change per paint group plus one for the base subtype is allowed. For
        // example, an entity with 2 groups accepts up to 3 changes.
        if (this.changes.size() > entity.definition.getPaintGroups().size() + 1) {
            return false;
        }

        boolean server = !world.isClient();
        if (server) {
            AItemBase heldItem = player.getHeldItem();
            EntityVehicleF_Physics vehicle = entity instanceof EntityVehicleF_Physics ? (EntityVehicleF_Physics) entity : (entity instanceof APart ? ((APart) entity).vehicleOn : null);
            // The request is refused if the definition has no general section or disables
            // repainting, or if the player is a spectator. It is also refused if the held item is
            // not a paint gun, or if the vehicle the entity is or rides on is locked.
            if (entity.definition.general == null || entity.definition.general.disableRepaint || player.isSpectator() || !(heldItem instanceof ItemItem) || ((ItemItem) heldItem).definition.item.type != JSONItem.ItemComponentType.PAINT_GUN || vehicle != null && vehicle.lockedVar.isActive) {
                return false;
            }
        }

        boolean chargeMaterials = server && !player.isCreative();
        JSONSubDefinition basePaint = null;
        Map<JSONPaintGroup, JSONPaintGroup.PaintDefinition> groupPaints = new LinkedHashMap<>();
        Set<String> seenGroups = new HashSet<>();
        List<PackMaterialComponent> materials = new ArrayList<>();

        for (PaintChange change : this.changes) {
            // A repeated group key or a negative recipe index rejects the whole packet, so no
            // group can be charged or applied twice.
            if (!seenGroups.add(change.groupKey) || change.recipeIndex < 0) {
                return false;
            }

            List<PackMaterialComponent> paintMaterials;
            if (change.groupKey.isEmpty()) {
                AItemPack<?> item = PackParser.getItem(entity.definition.packID, entity.definition.systemName, change.subName);
                if (!(item instanceof AItemSubTyped) || item.definition != entity.definition) {
                    return false;
                }

                AItemSubTyped<?> paint = (AItemSubTyped<?>) item;
                // A subtype with no extra material lists still allows recipe index 0. With 3
                // lists, indexes 0 to 2 are valid.
                if (change.recipeIndex >= Math.max(1, paint.subDefinition.extraMaterialLists.size())) {
                    return false;
                }
                // Choices matching the current paint are skipped, so they cost nothing and do not
                // count as a change.
                if (paint.subDefinition == entity.subDefinition) {
                    continue;
                }

                basePaint = paint.subDefinition;
                paintMaterials = chargeMaterials ? PackMaterialComponent.parseFromJSON(paint, change.recipeIndex, false, true, false, false) : null;
            } else {
                JSONPaintGroup group = entity.definition.getPaintGroup(change.groupKey);
                if (group == null) {
                    return false;
                }

                JSONPaintGroup.PaintDefinition option = group.getDefinition(change.subName);
                // An empty sub name with no matching option passes and allows only recipe 0. A
                // named option must exist, and its recipe count bounds the index.
                if (!change.subName.isEmpty() && option == null || change.recipeIndex >= (option != null ? option.getRecipeCount() : 1)) {
                    return false;
                }
                if (option == entity.getPaintOption(group)) {
                    continue;
                }

                groupPaints.put(group, option);
                paintMaterials = chargeMaterials ? PackMaterialComponent.parsePaintMaterials(entity.definition, group, option, change.recipeIndex) : null;
            }

            if (chargeMaterials) {
                // A null material list means the cost could not be worked out, and the request is
                // rejected.
                if (paintMaterials == null) {
                    return false;
                }
                materials.addAll(paintMaterials);
            }
        }

        // If nothing differs from the current paint, no materials are taken and the repainted flag
        // stays as it was.
        if (basePaint == null && groupPaints.isEmpty()) {
            return false;
        }

        if (chargeMaterials && !materials.isEmpty()) {
            IWrapperInventory inventory = player.getInventory();
            // Payment is planned for all changes before any slot is touched. A null plan rejects
            // the request with the inventory unchanged; otherwise each slot loses its planned
            // count.
            int[] payment = PackMaterialComponent.planPaintPayment(inventory, materials);
            if (payment == null) {
                return false;
            }
            for (int i = 0; i < payment.length; ++i) {
                if (payment[i] > 0) {
                    inventory.removeFromSlot(i, payment[i]);
                }
            }
        }

        // Changes are applied only after every check and the payment succeed, so a rejected packet
        // leaves the entity untouched.
        if (basePaint != null) {
            entity.updateSubDefinition(basePaint.subName);
        }
        groupPaints.forEach(entity::setPaintOption);

        // Marks the entity as repainted and, for multipart entities, refreshes the tone of every
        // part.
        entity.repaintedVar.setActive(true, false);
        if (entity instanceof AEntityF_Multipart) {
            ((AEntityF_Multipart<?>) entity).parts.forEach(part -> part.updateTone(true));
        }

        return true;
    }

    public static class PaintChange {
        private final String groupKey;
        private final String subName;
        private final int recipeIndex;

        public PaintChange(String groupKey, String subName, int recipeIndex) {
            this.groupKey = groupKey;
            this.subName = subName;
            this.recipeIndex = recipeIndex;
        }
    }
}
