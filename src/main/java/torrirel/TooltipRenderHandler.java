/*
 * Draws custom tooltip backgrounds and borders for items whose pack definition names tooltip
 * textures. Two tooltip events work as a pair: the Color handler looks up the textures, blanks out
 * the vanilla body and/or frame colors, and stores the result in pendingTooltip. The
 * PostBackground handler then takes that stored state and paints the textured body, the textured
 * frame or the redrawn vanilla frame in its place. Drawing goes through drawTexture, which sets up
 * blending and hands each slice from the metadata to drawSlice as a textured quad.
 */
package torrirel;

import java.io.FileNotFoundException;

import org.lwjgl.opengl.GL11;

import privevel.items.components.AItemBase;
import privevel.items.components.AItemPack;
import privevel.jsondefs.AJSONItem;
import privevel.rendering.TooltipTextureMetadata;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.fml.client.config.GuiUtils;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class TooltipRenderHandler {
    /**
     * Carries state from the Color event to the PostBackground event of the same tooltip, and is
     * cleared as soon as it is read.
     */
    private PendingTooltip pendingTooltip;

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onTooltipColor(RenderTooltipEvent.Color event) {
        TooltipTextures textures = getTextures(event.getStack());
        // Clearing here keeps a previous item's textures from being drawn on a tooltip that has
        // none.
        if (textures == null) {
            pendingTooltip = null;
            return;
        }

        // The original border colors are saved before they may be zeroed below, so PostBackground
        // can still redraw the vanilla frame when only a background texture exists.
        pendingTooltip = new PendingTooltip(textures, event.getBorderStart(), event.getBorderEnd());
        if (textures.background != null) {
            //Use a transparent vanilla background so the custom texture owns the body.
            event.setBackground(0);
        }
        if (textures.border != null) {
            //Remove only this tooltip's generated border so the custom metadata border owns the frame.
            event.setBorderStart(0);
            event.setBorderEnd(0);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onTooltipPostBackground(RenderTooltipEvent.PostBackground event) {
        PendingTooltip pending = pendingTooltip;
        // Taking and clearing the field means each stored tooltip is drawn once; a PostBackground
        // with no Color event before it draws nothing.
        pendingTooltip = null;
        if (pending == null) {
            return;
        }

        int x = event.getX();
        int y = event.getY();
        int width = event.getWidth();
        int height = event.getHeight();

        if (pending.textures.background != null) {
            // Depth 300 puts the body under the frame, which is drawn at 301.
            drawTexture(pending.textures.background, x, y, width, height, 300);
        }
        if (pending.textures.border != null) {
            drawTexture(pending.textures.border, x, y, width, height, 301);
        } else if (pending.textures.background != null) {
            //Redraw the original border colors on top of the textured background.
            drawVanillaBorder(x, y, width, height, pending.borderStart, pending.borderEnd);
        }
    }

    private static TooltipTextures getTextures(ItemStack stack) {
        // Only stacks holding a BuilderItem whose wrapped item is an AItemPack can carry tooltip
        // textures.
        if (!(stack.func_77973_b() instanceof BuilderItem)) {
            return null;
        }

        AItemBase item = ((BuilderItem) stack.func_77973_b()).getItem();
        if (!(item instanceof AItemPack)) {
            return null;
        }

        AJSONItem definition = ((AItemPack) item).definition;
        TooltipTextureMetadata background = getTextureMetadata(definition.packID, definition.general.tooltipBackground);
        TooltipTextureMetadata border = getTextureMetadata(definition.packID, definition.general.tooltipBorder);
        // Either texture may be missing on its own; returning null when both are missing leaves
        // the vanilla tooltip untouched.
        return background == null && border == null ? null : new TooltipTextures(background, border);
    }

    private static TooltipTextureMetadata getTextureMetadata(String packID, String path) {
        // The loader opens the metadata file through the resource manager for the location that
        // TooltipTextureMetadata asks for.
        return TooltipTextureMetadata.get(packID, path, metadataLocation -> {
            try {
                return Minecraft.func_71410_x().func_110442_L().func_110536_a(new ResourceLocation(metadataLocation)).func_110527_b();
            } catch (FileNotFoundException e) {
                // No pack has the file; null tells load the texture has no metadata.
                return null;
            }
        });
    }

    private static void drawTexture(TooltipTextureMetadata texture, int x, int y, int width, int height, int z) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(new ResourceLocation(texture.resourceLocation));
        GlStateManager.func_179098_w();
        GlStateManager.func_179147_l();
        // Standard alpha blending for color (source times alpha plus destination times one minus
        // alpha), while the alpha channel keeps the source value.
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO);
        // White tint so the texture's own colors are drawn unchanged.
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        // Each slice the metadata produces is forwarded to drawSlice with this call's depth.
        texture.renderTooltip(x, y, width, height, 4, (drawX, drawY, drawWidth, drawHeight, u, v, sourceWidth, sourceHeight, textureWidth, textureHeight) ->
                drawSlice(drawX, drawY, drawWidth, drawHeight, u, v, sourceWidth, sourceHeight, textureWidth, textureHeight, z));
        GlStateManager.func_179084_k();
    }

    private static void drawSlice(int x, int y, int width, int height, int u, int v, int sourceWidth, int sourceHeight, int textureWidth, int textureHeight, int z) {
        // Pixel coordinates are turned into 0 to 1 texture coordinates, e.g. u 8, sourceWidth 16,
        // textureWidth 64 give minU 0.125 and maxU 0.375.
        float minU = (float) u / textureWidth;
        float maxU = (float) (u + sourceWidth) / textureWidth;
        float minV = (float) v / textureHeight;
        float maxV = (float) (v + sourceHeight) / textureHeight;

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        // Vertices go bottom-left, bottom-right, top-right, top-left, with minV on the top edge so
        // the image is not flipped.
        buffer.func_181662_b(x, y + height, z).func_187315_a(minU, maxV).func_181675_d();
        buffer.func_181662_b(x + width, y + height, z).func_187315_a(maxU, maxV).func_181675_d();
        buffer.func_181662_b(x + width, y, z).func_187315_a(maxU, minV).func_181675_d();
        buffer.func_181662_b(x, y, z).func_187315_a(minU, minV).func_181675_d();
        tessellator.func_78381_a();
    }

    private static void drawVanillaBorder(int x, int y, int width, int height, int borderStart, int borderEnd) {
        // The frame is one pixel thick and sits just outside the tooltip: for x 10 and width 100
        // the left column spans 7 to 8 and the right 112 to 113, with vertical gradients from
        // start to end color.
        GuiUtils.drawGradientRect(301, x - 3, y - 2, x - 2, y + height + 2, borderStart, borderEnd);
        GuiUtils.drawGradientRect(301, x + width + 2, y - 2, x + width + 3, y + height + 2, borderStart, borderEnd);
        // The top strip uses only the start color and the bottom strip only the end color,
        // matching the ends of the side gradients.
        GuiUtils.drawGradientRect(301, x - 3, y - 3, x + width + 3, y - 2, borderStart, borderStart);
        GuiUtils.drawGradientRect(301, x - 3, y + height + 2, x + width + 3, y + height + 3, borderEnd, borderEnd);
    }

    private static class PendingTooltip {
        private final TooltipTextures textures;
        private final int borderStart;
        private final int borderEnd;

        private PendingTooltip(TooltipTextures textures, int borderStart, int borderEnd) {
            this.textures = textures;
            this.borderStart = borderStart;
            this.borderEnd = borderEnd;
        }
    }

    /**
     * Built only when at least one of the two textures is present.
     */
    private static class TooltipTextures {
        private final TooltipTextureMetadata background;
        private final TooltipTextureMetadata border;

        private TooltipTextures(TooltipTextureMetadata background, TooltipTextureMetadata border) {
            this.background = background;
            this.border = border;
        }
    }
}
