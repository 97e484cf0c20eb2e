package privevel.rendering.dynamiclight;

import java.util.List;

import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.Point3D;
import privevel.baseclasses.RotationMatrix;
import privevel.baseclasses.TransformationMatrix;
import privevel.entities.components.AEntityD_Definable;
import privevel.entities.instances.APart;
import privevel.jsondefs.JSONLight;
import privevel.rendering.RenderableModelObject;

/**
 * One lighted model object of an entity or part. The entity is retained as-is, so brightness and color
 * values are read live each frame rather than being snapshotted. Each
 * {@link JSONLight.JSONLightBlendableComponent} backs one {@link Lamp}.
 */
public final class DynamicLightOwner {
    public final int id;
    /** The model object whose visibility and animation drive this owner's lamps. */
    public final RenderableModelObject modelObject;
    public final AEntityD_Definable<?> entity;
    public final JSONLight lightDef;
    public final Lamp[] lamps;

    /** The object and animation transforms used to place the lamps. */
    final TransformationMatrix objectTransform = new TransformationMatrix();
    final TransformationMatrix animationTransform = new TransformationMatrix();
    /** {@link DynamicLightSystem#getFrameNumber} the owner was last updated or hidden. */
    long renderedFrame = -1L;
    boolean removed;

    /** Shared scratch state used during {@link #refresh}. */
    private static final RotationMatrix interpolatedOrientation = new RotationMatrix();
    private static final Point3D scratch = new Point3D();

    DynamicLightOwner(int id, RenderableModelObject modelObject, AEntityD_Definable<?> entity, JSONLight lightDef, List<JSONLight.JSONLightBlendableComponent> components) {
        this.id = id;
        this.modelObject = modelObject;
        this.entity = entity;
        this.lightDef = lightDef;
        lamps = new Lamp[components.size()];
        for (int i = 0; i < lamps.length; ++i) {
            // The lamp key packs the owner id above bit 16 and the lamp index below it. For
            // example, id 3 with lamp 2 gives 3 * 65536 + 2 = 196610. The cast to long happens
            // before the shift, so a large id cannot overflow an int. An owner with more than
            // 65536 components would produce keys that collide with the next id's.
            lamps[i] = new Lamp(this, components.get(i), (((long) id) << 16) | i);
        }
    }

    /**
     * Captures the object's render transform and optional animation transform for this frame,
     * and marks the owner as rendered this frame.
     */
    public void update(TransformationMatrix transform, TransformationMatrix animation) {
        objectTransform.set(transform);
        if (animation != null) {
            animationTransform.set(animation);
        } else {
            animationTransform.resetTransforms();
        }
        renderedFrame = DynamicLightSystem.getFrameNumber();
    }

    /** Marks the owner as rendered this frame but turns all its lamps off. */
    public void hide() {
        renderedFrame = DynamicLightSystem.getFrameNumber();
        for (Lamp lamp : lamps) {
            lamp.brightness = 0;
        }
    }

    /**
     * Re-resolves this owner for the current frame: hides invisible or fake parts, re-computes the
     * interpolated object transform, then pushes this frame's brightness and color to every lamp,
     * scaled by the model object's visibility.
     */
    void refresh(float partialTicks) {
        // Hidden parts return before the transform is rebuilt, so place() would use the previous
        // transform.
        if (entity instanceof APart && (((APart) entity).isInvisible || ((APart) entity).isFake())) {
            hide();
            return;
        }
        float visibility = modelObject.runVisibility(partialTicks);
        TransformationMatrix animation = modelObject.getAnimationMatrix();
        // A null animation keeps whatever animation transform was stored last, unlike update(),
        // which resets it.
        if (animation != null) {
            animationTransform.set(animation);
        }
        float lightLevel;
        //Build the object transform from the interpolated orientation, position offset and scale, then apply the animation.
        entity.getInterpolatedOrientation(interpolatedOrientation, partialTicks);
        objectTransform.resetTransforms();
        if (entity.requiresDeltaUpdates()) {
            // Only the offset from the current position is stored, because place() adds
            // entity.position back in. For example, prev 10, position 12 and partialTicks 0.25
            // give 10.5 - 12 = -1.5. Entities without delta updates get no translation.
            scratch.set(entity.prevPosition).interpolate(entity.position, partialTicks).subtract(entity.position);
            objectTransform.setTranslation(scratch);
        }
        objectTransform.applyRotation(interpolatedOrientation);
        // Scale is interpolated as prev + (scale - prev) * partialTicks. For example, prev 1,
        // scale 2 and partialTicks 0.5 give 1.5.
        scratch.set(entity.scale).subtract(entity.prevScale).scale(partialTicks).add(entity.prevScale);
        objectTransform.applyScaling(scratch);
        // The order is translation, rotation, scaling, then animation. Reordering these calls
        // moves where the lamps land.
        objectTransform.multiply(animationTransform);
        // Brightness must be updated before getLightLevel() and before setLighting() read it, or
        // the lamps would use last frame's values.
        entity.updateLightBrightness(partialTicks);
        lightLevel = visibility * RenderableModelObject.getLightLevel(entity, lightDef);
        for (Lamp lamp : lamps) {
            lamp.setLighting(lightLevel);
        }
    }

    /**
     * Computes world position and facing for every lamp from the current object transform.
     */
    void place() {
        //Position: each lamp's local position run through the object transform, offset by the entity position.
        TransformationMatrix m = objectTransform;
        for (Lamp lamp : lamps) {
            Point3D p = lamp.component.pos;
            lamp.x = entity.position.x + m.m00 * p.x + m.m01 * p.y + m.m02 * p.z + m.m03;
            lamp.y = entity.position.y + m.m10 * p.x + m.m11 * p.y + m.m12 * p.z + m.m13;
            lamp.z = entity.position.z + m.m20 * p.x + m.m21 * p.y + m.m22 * p.z + m.m23;
            //Facing: the local axis run through the rotation and scale, normalized.
            Point3D a = lamp.component.axis;
            // The translation column is left out because this is a direction. Scaling is still
            // applied, so a non-uniform scale tilts the axis before it is normalized.
            double dx = m.m00 * a.x + m.m01 * a.y + m.m02 * a.z;
            double dy = m.m10 * a.x + m.m11 * a.y + m.m12 * a.z;
            double dz = m.m20 * a.x + m.m21 * a.y + m.m22 * a.z;
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (length > 1e-6) {
                lamp.dx = (float) (dx / length);
                lamp.dy = (float) (dy / length);
                lamp.dz = (float) (dz / length);
            } else { //A degenerate (zero) axis -- fall back to a fixed forward direction so no NaNs are produced.
                lamp.dx = 0F;
                lamp.dy = 0F;
                lamp.dz = 1F;
            }
        }
    }

    /**
     * One positional light source, backed by a {@link JSONLight.JSONLightBlendableComponent}.
     * {@link #setLighting(float)} reads the entity's current brightness and color for this component.
     */
    public static final class Lamp extends DynamicLightSource {
        public final DynamicLightOwner owner;
        public final JSONLight.JSONLightBlendableComponent component;
        /** The light's beam, built from the component and its preset; {@code intensity} scales the brightness. */
        private final DynamicLightAim.Beam beam;

        Lamp(DynamicLightOwner owner, JSONLight.JSONLightBlendableComponent component, long key) {
            this.owner = owner;
            this.component = component;
            this.key = key;
            DynamicLightAim.Preset preset = DynamicLightAim.Preset.of(component.lightPreset);
            this.beam = DynamicLightAim.authored(component, preset);
            //Headlights get a higher priority than other lights.
            this.priority = (preset != null && preset.isHeadlight()) ? DynamicLightAim.HEADLIGHT_PRIORITY : 1F;
            setBeam(beam);
        }

        /** Pushes this frame's brightness and color from the retained entity state. */
        public void setLighting(float lightLevel) {
            AEntityD_Definable<?> entity = owner.entity;
            Float componentBrightness = entity.lightComponentBrightnessValues.get(component);
            // A component with no brightness entry counts as full brightness (1.0).
            brightness = lightLevel * (componentBrightness != null ? componentBrightness : 1.0F) * beam.intensity;
            ColorRGB componentColor = entity.lightComponentColorValues.get(component);
            // If neither the component nor the light has a color, the lamp keeps its color from
            // the previous frame.
            if (componentColor == null) {
                componentColor = entity.lightColorValues.get(owner.lightDef);
            }
            if (componentColor != null) {
                color.setTo(componentColor);
            }
        }
    }
}
