/*
 * Reads the gui.scaling block of a texture's .mcmeta file into stretch, tile or nine-slice
 * settings, caching one result per normalized resource location. Callers then draw a rectangle
 * through render or renderTooltip, which split it into source and destination regions handed to a
 * SliceConsumer. The drawing itself is left to that consumer. Missing, malformed or inconsistent
 * metadata is logged where relevant and replaced by stretch settings, so load always yields a
 * usable value.
 */
package privevel.rendering;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import privevel.mcinterface.InterfaceManager;

/**
 * Parsed tooltip texture metadata, cached per resource location.
 */
public final class TooltipTextureMetadata {
    /**
     * Keyed by normalized location only, so the provider from the first request for a location
     * decides what is cached. Fallback results are cached too, and nothing in this class removes
     * entries.
     */
    private static final Map<String, TooltipTextureMetadata> CACHE = new ConcurrentHashMap<>();

    public enum ScalingType {STRETCH, TILE, NINE_SLICE}

    public final String resourceLocation;
    public final ScalingType scalingType;
    /**
     * Width and height as declared in the metadata. They form the coordinate space for every u, v
     * and source size passed to the consumer, and are 1 by 1 for stretch settings.
     */
    public final int textureWidth;
    public final int textureHeight;
    public final int borderLeft;
    public final int borderTop;
    public final int borderRight;
    public final int borderBottom;
    public final boolean stretchInner;

    private TooltipTextureMetadata(String resourceLocation, ScalingType scalingType, int textureWidth, int textureHeight, int borderLeft, int borderTop, int borderRight, int borderBottom, boolean stretchInner) {
        this.resourceLocation = resourceLocation;
        this.scalingType = scalingType;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.borderLeft = borderLeft;
        this.borderTop = borderTop;
        this.borderRight = borderRight;
        this.borderBottom = borderBottom;
        this.stretchInner = stretchInner;
    }

    /**
     * Gets metadata from the loaded pack assets, defaulting to a stretched texture.
     */
    public static TooltipTextureMetadata get(String packID, String path) {
        // Normalized locations always contain a colon, so the split gives a namespace and a path.
        // For example, "demo:textures/tip.png" is opened as
        // "/assets/demo/textures/tip.png.mcmeta".
        return get(packID, path, metadataLocation -> {
            String[] locationParts = metadataLocation.split(":", 2);
            return InterfaceManager.coreInterface.getPackResource("/assets/" + locationParts[0] + "/" + locationParts[1]);
        });
    }

    public static TooltipTextureMetadata get(String packID, String path, MetadataStreamProvider metadataProvider) {
        // A null or blank path yields null rather than a stretch default, so callers must check
        // for it.
        if (path == null || path.trim().isEmpty()) {
            return null;
        }
        String resourceLocation = normalizeResourceLocation(packID, path);
        return CACHE.computeIfAbsent(resourceLocation, location -> load(location, metadataProvider));
    }

    public void render(int x, int y, int width, int height, SliceConsumer consumer) {
        if (width <= 0 || height <= 0) {
            return;
        }
        switch (scalingType) {
            case TILE:
                // Tiles the whole declared texture region across the target, clipping the last row
                // and column.
                tile(x, y, width, height, 0, 0, textureWidth, textureHeight, consumer);
                break;
            case NINE_SLICE:
                renderNineSlice(x, y, width, height, consumer);
                break;
            default:
                // Stretch draws the full declared region once, scaled to the target size.
                consumer.draw(x, y, width, height, 0, 0, textureWidth, textureHeight, textureWidth, textureHeight);
                break;
        }
    }

    /**
     * Renders with a background whose overall dimensions include all padding.
     * Nine-slice metadata uses its borders as padding; other scaling types use
     * the default padding.
     */
    public void renderTooltip(int contentX, int contentY, int contentWidth, int contentHeight, int defaultPadding, SliceConsumer consumer) {
        // Each side grows outward by its padding. For example, content at (10, 10) of 100 by 20
        // with padding 3 is drawn at (7, 7) as 106 by 26.
        int left = scalingType == ScalingType.NINE_SLICE ? borderLeft : defaultPadding;
        int top = scalingType == ScalingType.NINE_SLICE ? borderTop : defaultPadding;
        int right = scalingType == ScalingType.NINE_SLICE ? borderRight : defaultPadding;
        int bottom = scalingType == ScalingType.NINE_SLICE ? borderBottom : defaultPadding;
        render(contentX - left, contentY - top, contentWidth + left + right, contentHeight + top + bottom, consumer);
    }

    private void renderNineSlice(int x, int y, int width, int height, SliceConsumer consumer) {
        // Each border is clamped to half the target size so opposite corners cannot overlap. The
        // clamped values also size the source regions, so corners stay drawn at 1:1.
        int left = Math.min(borderLeft, width / 2);
        int right = Math.min(borderRight, width / 2);
        int top = Math.min(borderTop, height / 2);
        int bottom = Math.min(borderBottom, height / 2);
        int innerWidth = width - left - right;
        int innerHeight = height - top - bottom;
        // Target width 6 with 4-pixel borders on a 16-wide texture gives left = right = 3,
        // innerWidth 0 and sourceInnerWidth 10. The zero-width slices are then skipped by the
        // guards in drawSlice and tile.
        int sourceInnerWidth = textureWidth - left - right;
        int sourceInnerHeight = textureHeight - top - bottom;

        drawSlice(x, y, left, top, 0, 0, left, top, consumer);
        drawSlice(x + width - right, y, right, top, textureWidth - right, 0, right, top, consumer);
        drawSlice(x, y + height - bottom, left, bottom, 0, textureHeight - bottom, left, bottom, consumer);
        drawSlice(x + width - right, y + height - bottom, right, bottom, textureWidth - right, textureHeight - bottom, right, bottom, consumer);
        // Top and bottom edges span the inner width, left and right edges span the inner height,
        // and the centre fills the rest. Each of these either stretches or tiles according to
        // stretchInner.
        drawInner(x + left, y, innerWidth, top, left, 0, sourceInnerWidth, top, consumer);
        drawInner(x + left, y + height - bottom, innerWidth, bottom, left, textureHeight - bottom, sourceInnerWidth, bottom, consumer);
        drawInner(x, y + top, left, innerHeight, 0, top, left, sourceInnerHeight, consumer);
        drawInner(x + width - right, y + top, right, innerHeight, textureWidth - right, top, right, sourceInnerHeight, consumer);
        drawInner(x + left, y + top, innerWidth, innerHeight, left, top, sourceInnerWidth, sourceInnerHeight, consumer);
    }

    private void drawInner(int x, int y, int width, int height, int u, int v, int sourceWidth, int sourceHeight, SliceConsumer consumer) {
        if (stretchInner) {
            drawSlice(x, y, width, height, u, v, sourceWidth, sourceHeight, consumer);
        } else {
            tile(x, y, width, height, u, v, sourceWidth, sourceHeight, consumer);
        }
    }

    /**
     * Repeats the source region in steps of its own size. The final column or row draws only the
     * leading part of the source instead of scaling it. For example, width 25 with sourceWidth 10
     * draws widths 10, 10 and 5. The guard also stops a zero source size from looping forever.
     */
    private void tile(int x, int y, int width, int height, int u, int v, int sourceWidth, int sourceHeight, SliceConsumer consumer) {
        if (width <= 0 || height <= 0 || sourceWidth <= 0 || sourceHeight <= 0) {
            return;
        }
        for (int xOffset = 0; xOffset < width; xOffset += sourceWidth) {
            int drawWidth = Math.min(sourceWidth, width - xOffset);
            for (int yOffset = 0; yOffset < height; yOffset += sourceHeight) {
                int drawHeight = Math.min(sourceHeight, height - yOffset);
                consumer.draw(x + xOffset, y + yOffset, drawWidth, drawHeight, u, v, drawWidth, drawHeight, textureWidth, textureHeight);
            }
        }
    }

    private void drawSlice(int x, int y, int width, int height, int u, int v, int sourceWidth, int sourceHeight, SliceConsumer consumer) {
        if (width <= 0 || height <= 0 || sourceWidth <= 0 || sourceHeight <= 0) {
            return;
        }
        consumer.draw(x, y, width, height, u, v, sourceWidth, sourceHeight, textureWidth, textureHeight);
    }

    private static TooltipTextureMetadata load(String resourceLocation, MetadataStreamProvider metadataProvider) {
        // The provider may return null for missing metadata, which gives stretch settings without
        // logging an error.
        try (InputStream stream = metadataProvider.open(resourceLocation + ".mcmeta")) {
            if (stream == null) {
                return stretch(resourceLocation);
            }
            // A root that is not a JSON object throws here and reaches the catch block below.
            JsonObject root = new JsonParser().parse(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject gui = root.has("gui") && root.get("gui").isJsonObject() ? root.getAsJsonObject("gui") : null;
            JsonObject scaling = gui != null && gui.has("scaling") && gui.get("scaling").isJsonObject() ? gui.getAsJsonObject("scaling") : null;
            if (scaling == null) {
                return stretch(resourceLocation);
            }

            String type = getString(scaling, "type", "stretch");
            if ("nine_slice".equals(type)) {
                int width = getPositiveInt(scaling, "width", 1);
                int height = getPositiveInt(scaling, "height", 1);
                JsonElement borderElement = scaling.get("border");
                int left;
                int top;
                int right;
                int bottom;
                if (borderElement != null && borderElement.isJsonObject()) {
                    JsonObject border = borderElement.getAsJsonObject();
                    left = getNonNegativeInt(border, "left", 0);
                    top = getNonNegativeInt(border, "top", 0);
                    right = getNonNegativeInt(border, "right", 0);
                    bottom = getNonNegativeInt(border, "bottom", 0);
                } else {
                    // A bare number applies to all four sides, with negatives raised to 0. A
                    // missing border means no borders at all.
                    int border = borderElement == null ? 0 : Math.max(0, borderElement.getAsInt());
                    left = top = right = bottom = border;
                }
                // The borders must leave at least one pixel of centre. For example, width 8 with
                // left and right both 4 fails because 8 >= 8.
                if (left + right >= width || top + bottom >= height) {
                    InterfaceManager.coreInterface.logError("Invalid nine-slice tooltip metadata for " + resourceLocation + ": border leaves no center slice. Falling back to stretch scaling.");
                    return stretch(resourceLocation);
                }
                // stretch_inner defaults to false, so inner slices tile unless it is set.
                boolean stretchInner = scaling.has("stretch_inner") && scaling.get("stretch_inner").getAsBoolean();
                return new TooltipTextureMetadata(resourceLocation, ScalingType.NINE_SLICE, width, height, left, top, right, bottom, stretchInner);
            } else if ("tile".equals(type)) {
                int width = getPositiveInt(scaling, "width", 1);
                int height = getPositiveInt(scaling, "height", 1);
                return new TooltipTextureMetadata(resourceLocation, ScalingType.TILE, width, height, 0, 0, 0, 0, false);
            }
            // Any type other than nine_slice or tile, including the default "stretch", gives
            // stretch settings.
            return stretch(resourceLocation);
        } catch (Exception e) {
            InterfaceManager.coreInterface.logError("Could not read tooltip texture metadata for " + resourceLocation + ": " + e.getMessage() + ". Falling back to stretch scaling.");
            return stretch(resourceLocation);
        }
    }

    private static TooltipTextureMetadata stretch(String resourceLocation) {
        return new TooltipTextureMetadata(resourceLocation, ScalingType.STRETCH, 1, 1, 0, 0, 0, 0, true);
    }

    private static String normalizeResourceLocation(String packID, String path) {
        // "/assets/demo/textures/tip.png" becomes "demo:textures/tip.png". With packID "demo",
        // "\textures\tip.png" becomes "demo:textures/tip.png" after slashes are converted and
        // leading slashes are stripped.
        String normalizedPath = path.trim().replace('\\', '/');
        if (normalizedPath.startsWith("/assets/")) {
            normalizedPath = normalizedPath.substring("/assets/".length());
            int separator = normalizedPath.indexOf('/');
            // If no namespace folder follows the "/assets/" prefix, the remainder falls through
            // and is treated as a pack-relative path.
            if (separator > 0) {
                return normalizedPath.substring(0, separator) + ":" + normalizedPath.substring(separator + 1);
            }
        }
        while (normalizedPath.startsWith("/")) {
            normalizedPath = normalizedPath.substring(1);
        }
        return normalizedPath.contains(":") ? normalizedPath : packID + ":" + normalizedPath;
    }

    private static String getString(JsonObject object, String key, String defaultValue) {
        return object.has(key) ? object.get(key).getAsString() : defaultValue;
    }

    private static int getPositiveInt(JsonObject object, String key, int defaultValue) {
        // A present value is raised to at least 1, and the default is used only when the key is
        // absent.
        return object.has(key) ? Math.max(1, object.get(key).getAsInt()) : defaultValue;
    }

    private static int getNonNegativeInt(JsonObject object, String key, int defaultValue) {
        return object.has(key) ? Math.max(0, object.get(key).getAsInt()) : defaultValue;
    }

    @FunctionalInterface
    public interface SliceConsumer {
        /**
         * Gives the destination rectangle, the source region origin and size, and the declared
         * texture size needed to turn u, v into texture fractions.
         */
        void draw(int x, int y, int width, int height, int u, int v, int sourceWidth, int sourceHeight, int textureWidth, int textureHeight);
    }

    @FunctionalInterface
    public interface MetadataStreamProvider {
        /**
         * A null return means no metadata. A thrown exception is logged and replaced by stretch
         * settings.
         */
        InputStream open(String resourceLocation) throws Exception;
    }
}
