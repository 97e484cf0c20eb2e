/*
 * Shows a hover tooltip that previews the parts that fit the part slot the player is looking at
 * while holding a Scanner. `updateTarget` finds the nearest slot box hit by the look ray within
 * reach and caches the parts valid for it. It then picks one of them from the entity's tick count
 * so the preview cycles, and plays a beep when it switches. `render` reads that shared target
 * state, projects the slot centre to the screen and places a bordered box beside, below or above
 * it. The box holds the item model, a name wrapped to at most two lines and the stack's ID.
 * `isTarget` and `isHoveredSlot` report the current target to other code.
 */
package privevel.guis.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import privevel.baseclasses.BoundingBox;
import privevel.baseclasses.BoundingBoxHitResult;
import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.EntityInteractResult;
import privevel.baseclasses.Point3D;
import privevel.entities.components.AEntityF_Multipart;
import privevel.entities.instances.APart;
import privevel.entities.instances.EntityPlayerGun;
import privevel.items.components.AItemPack;
import privevel.items.components.AItemPart;
import privevel.jsondefs.JSONItem;
import privevel.jsondefs.JSONPartDefinition;
import privevel.jsondefs.JSONSubDefinition;
import privevel.mcinterface.IWrapperPlayer;
import privevel.mcinterface.InterfaceManager;
import privevel.packloading.PackParser;
import privevel.rendering.RenderText;
import privevel.rendering.RenderableData;
import privevel.rendering.RenderableVertices;
import privevel.sound.SoundInstance;

/**Shows the part that would be placed in an empty slot while the Scanner is held.  The item model and
 * mod-prefixed ID come from an actual part stack.*/
public class GUIComponentPartSlotScanner extends AGUIComponent{
    private static final int ICON_SIZE = 20;
    private static final int PADDING = 5;
    private static final int ICON_GAP = 6;
    private static final int MARKER_GAP = 10;
    private static final int SCREEN_MARGIN = 4;
    private static final int MAX_NAME_WIDTH = 160;
    private static final int MIN_NAME_WIDTH = 80;
    private static final float NAME_SCALE = 0.85F;
    private static final float ID_SCALE = 0.75F;
    private static final int NAME_ID_GAP = 2;
    private static final int BORDER_SEGMENTS = 8;
    private static final ColorRGB ID_COLOR = new ColorRGB(0x555555);
    /**
     * Base depth for the tooltip: background at this depth, borders one above, text two above and
     * the item model 100 above, so each layer draws over the one before it.
     */
    private static final double PREVIEW_Z = 380;
    private static final String SOLID_TEXTURE = "mts:textures/rendering/light.png";

    /**Item component used to draw the preview part's model.*/
    private final GUIComponentItem previewItem = new GUIComponentItem(0, 0, 1.25F);

    private final RenderableVertices topBorderVertices = RenderableVertices.createSprite(1, null, null);
    private final RenderableVertices bottomBorderVertices = RenderableVertices.createSprite(1, null, null);
    /**
     * The background uses three sprites: a full-width middle block plus one-pixel rows above and
     * below it that are inset by a pixel, which leaves the four corner pixels empty.
     */
    private final RenderableVertices backgroundVertices = RenderableVertices.createSprite(3, null, null);
    /**Pre-built renderables reused every frame, with their sprite geometry updated to fit the tooltip's size.*/
    private final RenderableData topBorderRenderable = createRenderable(topBorderVertices, new ColorRGB(0x5000FF), 0.3137255F);
    private final RenderableData bottomBorderRenderable = createRenderable(bottomBorderVertices, new ColorRGB(0x28007F), 0.3137255F);
    private final RenderableData backgroundRenderable = createRenderable(backgroundVertices, new ColorRGB(0x100010), 0.94117648F);
    /**
     * One renderable per vertical band of the side borders, each holding a left and a right sprite
     * that share one colour.
     */
    private final List<RenderableData> sideBorderRenderables = new ArrayList<>();

    /**
     * Parts valid for the cached slot, in pack order; the preview index cycles through this list.
     */
    private final List<AItemPart> validParts = new ArrayList<>();
    private final Point3D markerPosition = new Point3D();
    private final Point3D namePosition = new Point3D();

    /**
     * Cache key for validParts: a change in entity, box, definition, subdefinition or language
     * triggers a rebuild.
     */
    private AEntityF_Multipart<?> targetEntity;
    private BoundingBox targetBox;
    private JSONPartDefinition targetDefinition;
    private JSONSubDefinition targetSubDefinition;
    private AItemPart currentPart;
    private String currentPartID;
    private String targetLanguage;
    /**
     * Widest scaled name or ID text among validParts, used to size the tooltip so it does not
     * resize as the preview cycles.
     */
    private float longestTextWidth;

    /**Creates an animated item preview which shows the parts that can be attached to the currently focused slot.*/
    public GUIComponentPartSlotScanner(){
        super(0, 0, 0, 0);
        for(int i = 0; i < BORDER_SEGMENTS; ++i){
            // Takes each band's colour at its midpoint, fading from the top border colour to the
            // bottom one, e.g. band 0 gives 0.0625, which is red 78 and blue 247, and band 7 gives
            // 0.9375, which is red 43 and blue 135.
            float colorProgress = (i + 0.5F) / BORDER_SEGMENTS;
            ColorRGB sideColor = new ColorRGB(
                    Math.round(80 - 40 * colorProgress),
                    0,
                    Math.round(255 - 128 * colorProgress));
            sideBorderRenderables.add(createRenderable(
                    RenderableVertices.createSprite(2, null, null),
                    sideColor,
                    0.3137255F));
        }
    }

    /**Updates the current preview from the closest part slot hit by the player's look ray while a Scanner is held.*/
    public void updateTarget(IWrapperPlayer player, EntityInteractResult interactResult, Point3D eyePosition, Point3D rayEnd){
        double maxReachSquared = GUIComponentPartSlotMarkers.getIconReachSquared();
        // Any failed precondition clears the whole target, so both the preview and the hovered
        // state drop.
        if(player.isSpectator() || !player.isHoldingItemType(JSONItem.ItemComponentType.SCANNER) || interactResult == null || !(interactResult.entity instanceof AEntityF_Multipart)){
            clearTarget();
            return;
        }

        AEntityF_Multipart<?> multipart = (AEntityF_Multipart<?>) interactResult.entity;
        // Guns held by players, and parts on them, are never scanned.
        if(!multipart.isValid || multipart instanceof EntityPlayerGun || multipart instanceof APart && ((APart) multipart).masterEntity instanceof EntityPlayerGun){
            clearTarget();
            return;
        }

        BoundingBox targetBox = null;
        JSONPartDefinition targetDefinition = null;
        double targetHitDistance = Double.MAX_VALUE;
        // Keeps the non-permanent slot in reach whose ray intersection lies closest to the eye, so
        // a nearer slot wins over one behind it.
        for(Map.Entry<BoundingBox, JSONPartDefinition> slotEntry : multipart.activeClientPartSlotBoxes.entrySet()){
            BoundingBox slotBox = slotEntry.getKey();
            JSONPartDefinition slotDefinition = slotEntry.getValue();
            if(!slotDefinition.isPermanent && GUIComponentPartSlotMarkers.getDistanceSquaredToBox(eyePosition, slotBox) < maxReachSquared){
                BoundingBoxHitResult slotHitResult = slotBox.getIntersection(eyePosition, rayEnd);
                if(slotHitResult != null){
                    double hitDistance = slotHitResult.position.distanceTo(eyePosition);
                    if(hitDistance < targetHitDistance){
                        targetBox = slotBox;
                        targetDefinition = slotDefinition;
                        targetHitDistance = hitDistance;
                    }
                }
            }
        }

        if(targetBox == null){
            clearTarget();
            // With no slot hit, a non-permanent part whose own box was hit stays as the hovered
            // target with no preview part, so isHoveredSlot returns true but isTarget returns
            // false.
            if(multipart instanceof APart && !((APart) multipart).placementDefinition.isPermanent && interactResult.box == multipart.boundingBox && GUIComponentPartSlotMarkers.getDistanceSquaredToBox(eyePosition, multipart.boundingBox) < maxReachSquared){
                targetEntity = multipart;
                this.targetBox = multipart.boundingBox;
            }
            return;
        }

        String language = InterfaceManager.clientInterface.getLanguageName();
        // Reference comparisons decide the rebuild; language matters because item names, and
        // therefore text widths, are localized.
        if(multipart != targetEntity || targetBox != this.targetBox || targetDefinition != this.targetDefinition || multipart.subDefinition != targetSubDefinition || !language.equals(targetLanguage)){
            targetEntity = multipart;
            this.targetBox = targetBox;
            this.targetDefinition = targetDefinition;
            targetSubDefinition = multipart.subDefinition;
            targetLanguage = language;
            validParts.clear();
            longestTextWidth = 0;
            for(AItemPack<?> packItem : PackParser.getAllPackItems()){
                if(packItem instanceof AItemPart){
                    AItemPart part = (AItemPart) packItem;
                    if(part.isPartValidForPackDef(this.targetDefinition, multipart.subDefinition, true)){
                        validParts.add(part);
                        // Both name and ID widths are scaled by their draw scales so they can be
                        // compared to pixel widths in render.
                        longestTextWidth = Math.max(longestTextWidth, RenderText.getStringWidth(part.getItemName(), null) * NAME_SCALE);
                        longestTextWidth = Math.max(longestTextWidth, RenderText.getStringWidth(InterfaceManager.coreModID + ":" + part.getRegistrationName(), null) * ID_SCALE);
                    }
                }
            }
        }

        // The target is kept even when nothing fits, so the slot still reports as hovered.
        if(validParts.isEmpty()){
            currentPart = null;
            currentPartID = null;
            previewItem.stack = null;
            return;
        }

        //15 ticks per part normally; sneaking doubles the transition time.
        int transitionTicks = player.isSneaking() ? 30 : 15;
        // Index example: ticksExisted 100, not sneaking, gives 100/15 = 6 and with 4 parts 6 % 4 =
        // 2, the third part.
        AItemPart visiblePart = validParts.get((int) ((multipart.ticksExisted / transitionTicks) % validParts.size()));
        // The stack and ID are only rebuilt when the visible part changes, not every call.
        if(visiblePart != currentPart){
            currentPart = visiblePart;
            previewItem.stack = visiblePart.getNewStack(null);
            currentPartID = InterfaceManager.coreInterface.getStackItemName(previewItem.stack);
            //Play on animation boundaries only, from the scanned entity.
            if(multipart.ticksExisted % transitionTicks == 0){
                InterfaceManager.soundInterface.playQuickSound(new SoundInstance(multipart, InterfaceManager.coreModID + ":scanner_beep"));
            }
        }
    }

    public boolean isTarget(AEntityF_Multipart<?> entity, BoundingBox box){
        return currentPart != null && isHoveredSlot(entity, box);
    }

    /**Returns true if the given box is the currently hovered slot, even when no preview part is available.*/
    public boolean isHoveredSlot(AEntityF_Multipart<?> entity, BoundingBox box){
        return targetEntity == entity && targetBox == box;
    }

    /**
     * Clearing the cache key forces a full rebuild of validParts the next time a slot is hit.
     */
    private void clearTarget(){
        targetEntity = null;
        targetBox = null;
        targetDefinition = null;
        targetSubDefinition = null;
        targetLanguage = null;
        currentPart = null;
        currentPartID = null;
        previewItem.stack = null;
        validParts.clear();
    }

    @Override
    public void render(AGUIBase gui, int mouseX, int mouseY, boolean renderBright, boolean renderLitTexture, boolean blendingEnabled, float partialTicks){
        //Only render in the blended pass, with a valid target and enough screen space for the smallest tooltip.
        if(blendingEnabled && currentPart != null && targetEntity != null && targetEntity.isValid && gui.screenWidth > 2 * PADDING + ICON_SIZE + ICON_GAP + 2 * SCREEN_MARGIN && gui.screenHeight >= 2 * PADDING + ICON_SIZE + 2 * SCREEN_MARGIN){
            //Interpolate the slot position for entities that use delta updates.
            markerPosition.set(targetBox.globalCenter);
            // The box centre reflects the current position; stepping back by (1 - partialTicks) of
            // the last move interpolates toward prevPosition.
            if(targetEntity.requiresDeltaUpdates()){
                double inversePartial = 1.0 - partialTicks;
                markerPosition.x -= (targetEntity.position.x - targetEntity.prevPosition.x) * inversePartial;
                markerPosition.y -= (targetEntity.position.y - targetEntity.prevPosition.y) * inversePartial;
                markerPosition.z -= (targetEntity.position.z - targetEntity.prevPosition.z) * inversePartial;
            }

            Point3D screenPosition = InterfaceManager.clientInterface.projectToScreen(markerPosition, gui.screenWidth, gui.screenHeight);
            // If the projection yields no screen point, nothing is drawn this frame.
            if(screenPosition == null){
                return;
            }
            double slotScreenX = screenPosition.x;
            double slotScreenY = screenPosition.y;

            // 10 + 20 + 6 + 80 = 116 pixels: the narrowest tooltip allowed beside the slot.
            int minTooltipWidth = 2 * PADDING + ICON_SIZE + ICON_GAP + MIN_NAME_WIDTH;
            double rightSpace = gui.screenWidth - slotScreenX - MARKER_GAP - SCREEN_MARGIN;
            double leftSpace = slotScreenX - MARKER_GAP - SCREEN_MARGIN;
            // The right side is preferred; if neither side has 116 pixels the tooltip is centred
            // horizontally and stacked above or below.
            boolean placeRight = rightSpace >= minTooltipWidth;
            boolean placeSide = Math.max(rightSpace, leftSpace) >= minTooltipWidth;
            // Example: screen 400 wide, slot at x 300, gives rightSpace 86 and leftSpace 286, so
            // it goes left with 286 - 36 = 250 pixels for text.
            int availableWidth = (placeSide ? (int) (placeRight ? rightSpace : leftSpace) : gui.screenWidth - 2 * SCREEN_MARGIN) - 2 * PADDING - ICON_SIZE - ICON_GAP;
            // The name column is ceil(longestTextWidth) raised to at least 40 and then capped by
            // 160 and by the space available.
            int nameWidth = Math.min(Math.min(MAX_NAME_WIDTH, availableWidth), (int) Math.max(MIN_NAME_WIDTH / 2.0, Math.ceil(longestTextWidth)));
            int tooltipWidth = 2 * PADDING + ICON_SIZE + ICON_GAP + nameWidth;
            String[] nameLines = splitName(currentPart.getItemName(), nameWidth);
            double textStackHeight = RenderText.getHeight(nameLines.length) * NAME_SCALE + NAME_ID_GAP + RenderText.getHeight(1) * ID_SCALE;
            // Height fits whichever is taller, the icon or the text stack, plus padding.
            int tooltipHeight = 2 * PADDING + (int) Math.ceil(Math.max(ICON_SIZE, textStackHeight));
            if(gui.screenHeight < tooltipHeight + 2 * SCREEN_MARGIN){
                return;
            }

            double verticalSpace = Math.max(gui.screenHeight - slotScreenY - SCREEN_MARGIN, slotScreenY - SCREEN_MARGIN);
            // The gap is 10 when the larger vertical space allows it and otherwise 9; e.g. 9.5
            // pixels to spare truncates to 9.
            int stackGap = (int) Math.max(MARKER_GAP - 1, Math.min(MARKER_GAP, verticalSpace - tooltipHeight));
            boolean placeBelow = slotScreenY + stackGap + tooltipHeight + SCREEN_MARGIN <= gui.screenHeight;
            // A stacked tooltip that fits neither below nor above the slot is skipped rather than
            // drawn over it.
            if(!placeSide && !placeBelow && slotScreenY - stackGap - tooltipHeight < SCREEN_MARGIN){
                return;
            }
            double tooltipTargetX = placeSide ? (placeRight ? slotScreenX + MARKER_GAP : slotScreenX - MARKER_GAP - tooltipWidth) : slotScreenX - tooltipWidth / 2.0;
            // Clamps the box inside the screen margins; side placement is centred vertically and
            // clamped the same way.
            double tooltipX = Math.max(SCREEN_MARGIN, Math.min(gui.screenWidth - SCREEN_MARGIN - tooltipWidth, tooltipTargetX));
            double tooltipY = placeSide ? slotScreenY - tooltipHeight / 2.0 : (placeBelow ? slotScreenY + stackGap : slotScreenY - stackGap - tooltipHeight);
            tooltipY = Math.max(SCREEN_MARGIN, Math.min(gui.screenHeight - SCREEN_MARGIN - tooltipHeight, tooltipY));
            renderTooltipBackground(tooltipX, tooltipY, tooltipWidth, tooltipHeight);

            // The icon is vertically centred; y is negated here as in every other draw in this
            // class.
            previewItem.position.set(tooltipX + PADDING, -(tooltipY + (tooltipHeight - ICON_SIZE) / 2.0), PREVIEW_Z + 100);
            previewItem.render(gui, mouseX, mouseY, true, false, blendingEnabled, partialTicks);

            // Starts the name lines so that the whole name-plus-ID stack is centred in the box.
            double nameY = tooltipY + (tooltipHeight - textStackHeight) / 2.0;
            for(String nameLine : nameLines){
                namePosition.set(tooltipX + PADDING + ICON_SIZE + ICON_GAP, -nameY, PREVIEW_Z + 2);
                RenderText.drawText(nameLine, null, namePosition, ColorRGB.WHITE, RenderText.TextAlignment.LEFT_ALIGNED, NAME_SCALE, true, nameWidth, true, gui.worldLightValue);
                nameY += RenderText.getHeight(1) * NAME_SCALE;
            }
            // The ID line sits NAME_ID_GAP below the last name line.
            namePosition.set(tooltipX + PADDING + ICON_SIZE + ICON_GAP, -(nameY + NAME_ID_GAP), PREVIEW_Z + 2);
            RenderText.drawText(currentPartID, null, namePosition, ID_COLOR, RenderText.TextAlignment.LEFT_ALIGNED, ID_SCALE, true, nameWidth, true, gui.worldLightValue);
        }
    }

    /**Splits the name into two lines at the last space whose prefix fits the width, or at the first space if none fits.*/
    private static String[] splitName(String name, int maxWidth){
        // Example: a name too wide with spaces at 5 and 12, where only the first 5 characters fit,
        // splits at 5 into two lines.
        if(RenderText.getStringWidth(name, null) * NAME_SCALE <= maxWidth){
            return new String[]{name};
        }
        int bestSplit = -1;
        int firstSpace = name.indexOf(' ');
        while(firstSpace >= 0){
            // The first space is always accepted, so a name whose first word is already too wide
            // still splits there; the second line is never measured.
            if(bestSplit >= 0 && RenderText.getStringWidth(name.substring(0, firstSpace), null) * NAME_SCALE > maxWidth){
                break;
            }
            bestSplit = firstSpace;
            firstSpace = name.indexOf(' ', firstSpace + 1);
        }
        // A split at index 0, a leading space, is treated as no split.
        return bestSplit > 0 ? new String[]{name.substring(0, bestSplit), name.substring(bestSplit + 1)} : new String[]{name};
    }

    /**Draws a dark background with a shaded border, similar in shape to item tooltips.*/
    private void renderTooltipBackground(double x, double y, int width, int height){
        // Each sprite is set from offsets relative to the box's top-left corner; render places the
        // box itself through the transform.
        backgroundVertices.setSpriteProperties(0, 1, 0, width - 2, 1, 0, 0, 1, 1);
        backgroundVertices.setSpriteProperties(1, 0, -1, width, height - 2, 0, 0, 1, 1);
        backgroundVertices.setSpriteProperties(2, 1, -(height - 1), width - 2, 1, 0, 0, 1, 1);
        renderTooltipSection(backgroundRenderable, x, y, PREVIEW_Z);

        // The two horizontal borders lie one pixel inside the background edge.
        topBorderVertices.setSpriteProperties(0, 1, -1, width - 2, 1, 0, 0, 1, 1);
        bottomBorderVertices.setSpriteProperties(0, 1, -(height - 2), width - 2, 1, 0, 0, 1, 1);
        renderTooltipSection(topBorderRenderable, x, y, PREVIEW_Z + 1);
        renderTooltipSection(bottomBorderRenderable, x, y, PREVIEW_Z + 1);

        for(int i = 0; i < BORDER_SEGMENTS; ++i){
            RenderableData sideBorder = sideBorderRenderables.get(i);
            // Integer division shares each boundary between adjacent bands, so the bands tile rows
            // 2 to height-2 with no gaps; e.g. height 40 gives bands 2–6, 6–11 and so on.
            int topY = 2 + (height - 4) * i / BORDER_SEGMENTS;
            int bottomY = 2 + (height - 4) * (i + 1) / BORDER_SEGMENTS;
            sideBorder.vertexObject.setSpriteProperties(0, 1, -topY, 1, bottomY - topY, 0, 0, 1, 1);
            sideBorder.vertexObject.setSpriteProperties(1, width - 2, -topY, 1, bottomY - topY, 0, 0, 1, 1);
            renderTooltipSection(sideBorder, x, y, PREVIEW_Z + 1);
        }
    }

    private static void renderTooltipSection(RenderableData renderable, double x, double y, double z){
        // The renderables are reused, so the previous frame's translation is reset before setting
        // the new one.
        renderable.transform.resetTransforms();
        renderable.transform.setTranslation(x, -y, z);
        renderable.render();
    }

    private static RenderableData createRenderable(RenderableVertices vertices, ColorRGB color, float alpha){
        RenderableData renderable = new RenderableData(vertices);
        // Only sprite geometry gets the solid texture.
        if(!vertices.isLines){
            renderable.setTexture(SOLID_TEXTURE);
        }
        renderable.setColor(color);
        renderable.setAlpha(alpha);
        renderable.setLightMode(RenderableData.LightingMode.IGNORE_ALL_LIGHTING);
        // The translucent override and depth writing let the partly transparent layers sort by
        // depth against the item and text above them.
        renderable.setTranslucentOverride();
        renderable.setDepthWriting(true);
        return renderable;
    }
}
