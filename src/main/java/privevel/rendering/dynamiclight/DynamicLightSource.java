/*
 * Holds one light source's settings as public mutable fields: its own emitter and colour
 * instances, position and direction, cone and flare values, and beam values that setBeam fills in
 * from an aim beam.
 */
package privevel.rendering.dynamiclight;

import privevel.baseclasses.ColorRGB;

/** A light source: its emitter plus beam, corona, cone and flare settings. */
public class DynamicLightSource {
    public long key;
    public final DynamicLightEmitter emitter = new DynamicLightEmitter();
    public float priority = 1f;
    public float angle, soft, reach, coronaRadius, bloom = 1f;
    public float beamShare = -1, clearance = DynamicLightAim.LAMP_CLEARANCE;
    public float brightness;
    public final ColorRGB color = new ColorRGB();
    /** Source position and direction. */
    public double x, y, z;
    public float dx, dy, dz;
    public boolean showsCone;
    public float coneLength;
    public float coneTan;
    public float coneDensity;
    public boolean showsFlare;
    public float flareSize, flareStrength;

    /**
     * Copies seven values from the beam, overwriting this source's defaults, including the bloom
     * of 1, the beamShare of -1 and the default lamp clearance.
     */
    void setBeam(DynamicLightAim.Beam beam) {
        angle = beam.angle;
        soft = beam.soft;
        reach = beam.reach;
        coronaRadius = beam.corona;
        bloom = beam.bloom;
        beamShare = beam.beamShare;
        clearance = beam.clearance;
    }
}
