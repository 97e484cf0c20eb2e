package privevel.rendering.dynamiclight;

import privevel.jsondefs.JSONLight;

/**
 * Resolves how a JSON light beam component aims and fades.
 * <p>
 * The preset only supplies defaults. Every value set on the component itself
 * ({@code lightAngle}, {@code lightReach}, {@code beamDiameter}, {@code beamLength},
 * {@code beamSoftness}, {@code beamIntensity}) overrides its preset.
 */
public final class DynamicLightAim {
    /**
     * Default beam values per light style; {@link #of} returns {@code null} for an
     * unknown id.
     */
    public enum Preset {
        /**
         * Columns follow the constructor: id, intensity, reach, angle in degrees, edge softness,
         * corona.
         */
        HEADLIGHT_LOW("headlight_low", 1.4F, 28F, 25F, 0.40F, 1.0F),
        HEADLIGHT_HIGH("headlight_high", 1.8F, 60F, 25F, 0.40F, 1.1F),
        BRAKE_LIGHT("brake_light", 1.0F, 4F, 150F, 0.50F, 0.7F),
        REVERSE_LIGHT("reverse_light", 0.8F, 6F, 120F, 0.40F, 0.8F);

        public final String id;
        public final float intensity;
        public final float reach;
        public final float angle;
        public final float soft;
        public final float corona;

        Preset(String id, float intensity, float reach, float angle, float soft, float corona) {
            this.id = id;
            this.intensity = intensity;
            this.reach = reach;
            this.angle = angle;
            this.soft = soft;
            this.corona = corona;
        }

        /**
         * Linear scan over the four presets; a null or unmatched id returns null.
         */
        public static Preset of(String id) {
            for (Preset preset : values()) {
                if (preset.id.equals(id)) {
                    return preset;
                }
            }
            return null;
        }

        public boolean isHeadlight() {
            return this == HEADLIGHT_LOW || this == HEADLIGHT_HIGH;
        }
    }

    /**
     * The least clearance a beam gets, whatever shadow start its component gives.
     */
    public static final float LAMP_CLEARANCE = 0.35F;

    public static final float HEADLIGHT_PRIORITY = 8.0F;

    /**
     * How many times wider than its real cone a beam's flare stays visible.
     */
    private static final double FLARE_WIDEN = 3.0;

    /**
     * The dimmest the flare falls, as the fraction of its axial peak it never drops under.
     */
    private static final float FLARE_FLOOR = 0.45F;

    /**
     * How fast a bloom's apparent size grows with its {@code bloom} factor.
     */
    private static final float BLOOM_GROWTH = 24F;

    /**
     * A resolved beam: angle in degrees, edge softness, reach, flare radius, bloom,
     * beam share and the clearance before shadows start.
     */
    public static final class Beam {
        public final float intensity;
        public final float angle;
        public final float soft;
        public final float reach;
        public final float corona;
        public final float bloom;
        public final float beamShare;
        public final float clearance;

        Beam(float intensity, float angle, float soft, float reach, float corona, float bloom, float beamShare, float shadowStart) {
            this.intensity = intensity;
            this.angle = angle;
            this.soft = soft;
            this.reach = reach;
            this.corona = corona;
            this.bloom = bloom;
            this.beamShare = beamShare;
            // Shadows never start closer than LAMP_CLEARANCE, so a shadow start of 0.1 still gives
            // a clearance of 0.35.
            this.clearance = Math.max(LAMP_CLEARANCE, shadowStart);
        }
    }

    /**
     * Resolves the aim for one beam component.
     * <p>
     * Values the component leaves unset fall back to the preset; a {@code null} preset
     * uses the component's own values only.
     *
     * @param preset    the component's preset, or {@code null} for none
     */
    public static Beam authored(JSONLight.JSONLightBlendableComponent component, Preset preset) {
        // Flare radius is half the larger flare side, e.g. 2 wide by 1 high gives 1. If both sides
        // are unset it is 0.
        final float flare = Math.max(component.flareWidth, component.flareHeight) / 2F;
        if (preset == null) {
            // Without a preset, the angle comes from lightAngle or else from diameter and length,
            // giving 0 if either is unset. Reach comes from lightReach or else beamLength, held at
            // or above 0.
            return new Beam(component.getIntensity(), component.lightAngle > 0 ? component.lightAngle : angle(component),
                    component.getSoftness(), component.lightReach > 0 ? component.lightReach : Math.max(0, component.beamLength), flare,
                    component.getBloom(), component.getBeamShare(), component.getShadowStart());
        } else {
            // A cone is described only when both diameter and length are positive.
            final boolean cone = component.beamDiameter > 0 && component.beamLength > 0;
            // An axis shorter than 1e-6 counts as unaimed, so the preset angle does not apply to
            // it.
            final boolean aimed = component.axis != null && component.axis.length() > 1e-6;
            // Angle precedence is lightAngle, then the authored cone, then the preset angle for an
            // aimed component, else 0 for no cone.
            final float angle = component.lightAngle > 0 ? component.lightAngle : cone ? angle(component) : aimed ? preset.angle : 0;
            // Reach precedence is lightReach, then beamLength, then the preset reach.
            final float reach = component.lightReach > 0 ? component.lightReach : component.beamLength > 0 ? component.beamLength : preset.reach;
            // A zero beamIntensity or beamSoftness means unset and takes the preset value. A zero
            // flare takes the preset corona.
            return new Beam(component.beamIntensity != 0 ? component.beamIntensity : preset.intensity, angle,
                    component.beamSoftness != 0 ? component.getSoftness() : preset.soft, reach,
                    flare > 0 ? flare : preset.corona, component.getBloom(), component.getBeamShare(), component.getShadowStart());
        }
    }

    private DynamicLightAim() {
    }

    /**
     * The angle, in degrees, of the cone a component's diameter describes at its length.
     */
    public static float angle(JSONLight.JSONLightBlendableComponent component) {
        if (component.beamDiameter <= 0 || component.beamLength <= 0) {
            return 0;
        } else {
            // The angle is the full cone angle, e.g. diameter 2 at length 1 gives 2·atan(1) = 90
            // degrees.
            return (float) Math.toDegrees(2 * Math.atan(component.beamDiameter / 2.0 / component.beamLength));
        }
    }

    /**
     * cos of the hard outer edge: everything outside it is dark.
     */
    public static float cosOuter(float angle) {
        // The angle is the full cone, so its half is used, e.g. 90 degrees gives cos 45 ≈ 0.707.
        return (float) Math.cos(Math.toRadians(angle * 0.5));
    }

    /**
     * cos of the inner edge: full strength inside, feathering to dark at {@link #cosOuter}.
     * Clamped so the fade band never collapses to nothing.
     */
    public static float cosInner(float angle, float soft) {
        // Softness shrinks the inner half-angle, e.g. a 25 degree beam at soft 0.4 keeps full
        // strength within 7.5 degrees of the axis. With soft 0, inner equals outer, so the 1e-4
        // margin keeps the divisor in cone() non-zero.
        final float inner = (float) Math.cos(Math.toRadians(angle * 0.5 * (1 - soft)));
        return Math.max(inner, cosOuter(angle) + 1e-4F);
    }

    /**
     * Smoothstep fade between the outer and inner cone edges.
     *
     * @param cosAngle cos of the angle between the beam centreline and the direction of
     *                 interest
     */
    public static float cone(float cosOuter, float cosInner, float cosAngle) {
        // t is 0 at the outer edge and 1 at the inner edge, and is clamped outside them. The
        // result is smoothstep 3t² − 2t³. This needs cosInner > cosOuter.
        final float t = Math.max(0, Math.min(1, (cosAngle - cosOuter) / (cosInner - cosOuter)));
        return t * t * (3 - 2 * t);
    }

    /**
     * How visible a beam flare is from a viewer at the given angle off the beam.
     * <p>
     * Uses the beam's cone widened by {@link #FLARE_WIDEN}, and never drops under
     * {@link #FLARE_FLOOR}.
     *
     * @param angle    the beam's angle in degrees, or zero for a flare with no cone to widen
     */
    public static float flareVisibility(float angle, float soft, float cosToViewer) {
        if (angle <= 0) {
            return 1.0F;
        } else {
            // A 25 degree beam flares out to 12.5 · 3 = 37.5 degrees off axis. The cap at π stops
            // the widened cone wrapping past straight behind.
            final double half = Math.min(Math.PI, Math.toRadians(angle * 0.5) * FLARE_WIDEN);
            final float cosOuter = (float) Math.cos(half);
            // Same 1e-4 margin as cosInner, so the fade band never has zero width.
            final float cosInner = Math.max((float) Math.cos(half * (1 - soft)), cosOuter + 1e-4F);
            return Math.max(FLARE_FLOOR, cone(cosOuter, cosInner, cosToViewer));
        }
    }

    /**
     * How much a volume's drawn radius grows for its {@code bloom} factor: negative
     * bloom counts as zero, and the growth is square-rooted.
     */
    public static float bloomGrowth(float bloom) {
        // Bloom 4 grows the radius by 24 · 2 = 48. Bloom 1 gives 24.
        return BLOOM_GROWTH * (float) Math.sqrt(Math.max(bloom, 0));
    }

    /**
     * The tangent a beam truncates to. A softer beam is modelled with a narrower hard
     * cutoff.
     */
    public static float beamTan(float angle, float soft) {
        // Softness narrows the hard cutoff by up to a quarter, e.g. 25 degrees at soft 0.4 gives a
        // 11.25 degree half-angle.
        return (float) Math.tan(Math.toRadians(angle * 0.5 * (1 - 0.25 * soft)));
    }
}
