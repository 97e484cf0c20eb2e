/*
 * Decides each frame whether a model outline is drawn and how opaque it is, fading between on and
 * off over tick counts from the definition. prepare must return true before render is called,
 * because prepare builds the outline mesh on first use and sets its alpha. destroy frees that mesh
 * if it was built.
 */
package privevel.rendering;

import privevel.baseclasses.AnimationSwitchbox;
import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.TransformationMatrix;
import privevel.entities.components.AEntityD_Definable;
import privevel.jsondefs.JSONAnimatedObject;

final class ModelOutline {
    private final JSONAnimatedObject.JSONOutline definition;
    private final AnimationSwitchbox activation;
    private final float maxOpacity;
    private RenderableData renderable;
    private double alpha;
    private double lastSampleTime = Double.NaN;
    private boolean wasActive;

    ModelOutline(AEntityD_Definable<?> entity, JSONAnimatedObject.JSONOutline definition) {
        this.definition = definition;
        // Only the upper end is capped. The fade alpha and the object alpha are multiplied onto
        // this in prepare.
        this.maxOpacity = (float) Math.min(definition.opacity, 1.0D);
        // With no active animations there is no switchbox, so the outline counts as always active.
        this.activation = definition.activeAnimations == null || definition.activeAnimations.isEmpty() ? null : new AnimationSwitchbox(entity, definition.activeAnimations, null);
    }

    boolean prepare(AEntityD_Definable<?> entity, RenderableVertices source, float partialTicks, float objectAlpha) {
        // The second argument is true only before the first sample, while lastSampleTime is still
        // NaN.
        boolean active = activation == null || activation.runSwitchbox(partialTicks, Double.isNaN(lastSampleTime));
        float opacity = updateAlpha(active, (double) entity.ticksExisted + partialTicks) * maxOpacity * objectAlpha;
        if (opacity <= 0.0F) {
            return false;
        }
        if (renderable == null) {
            RenderableVertices outline = source.getOutline(definition.outlineScale);
            // An empty mesh leaves renderable null, so it is rebuilt and checked again on the next
            // call.
            if (outline.vertices.limit() == 0) {
                return false;
            }
            renderable = new RenderableData(outline, "mts:textures/rendering/light.png");
            renderable.setColor(definition.outlineColor != null ? definition.outlineColor : ColorRGB.WHITE);
            renderable.setLightMode(RenderableData.LightingMode.IGNORE_ALL_LIGHTING);
            renderable.setTranslucentOverride();
        }
        renderable.setAlpha(opacity);
        return true;
    }

    private float updateAlpha(boolean active, double time) {
        // An earlier time returns the stored alpha and leaves all state alone. Comparisons with
        // the initial NaN are false, so the first call gets past this.
        if (time < lastSampleTime) {
            return (float) alpha;
        }
        int fadeTime = active ? definition.fadeInTime : definition.fadeOutTime;
        if (fadeTime <= 0) {
            alpha = active ? 1.0D : 0.0D;
        } else if (time > lastSampleTime) {
            // The interval is charged to the state held during it. With fadeInTime 20, wasActive
            // true, alpha 0.5 and 5 ticks elapsed, alpha becomes 0.75.
            int previousFadeTime = wasActive ? definition.fadeInTime : definition.fadeOutTime;
            if (previousFadeTime > 0) {
                double elapsed = (time - lastSampleTime) / previousFadeTime;
                alpha = Math.max(0.0D, Math.min(1.0D, alpha + (wasActive ? elapsed : -elapsed)));
            }
        }
        lastSampleTime = time;
        wasActive = active;
        return (float) alpha;
    }

    /**
     * Assumes prepare last returned true; renderable is null until then.
     */
    void render(TransformationMatrix transform) {
        renderable.transform.set(transform);
        renderable.render();
    }

    void destroy() {
        if (renderable != null) {
            renderable.destroy();
        }
    }
}
