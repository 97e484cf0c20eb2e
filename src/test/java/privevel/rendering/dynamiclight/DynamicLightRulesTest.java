/*
 * Checks the CPU-side rules of the dynamic lights through their results: choosing and merging
 * lights within a budget, the light field's levels and flushed boxes, the voxel window's section
 * queue and sight tests, beam presets and cone math, the beam table, matrix inversion, and the
 * body's corner runs. Each test builds its own objects and shares no state with the others.
 */
package privevel.rendering.dynamiclight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import privevel.baseclasses.Point3D;
import privevel.jsondefs.JSONLight.JSONLightBlendableComponent;

/**
 * The CPU rules of the dynamic lights.
 */
public class DynamicLightRulesTest {
	private static DynamicLightEmitter emitter(long key, double x, double y, double z, float intensity, float radius, float red, float blue) {
		DynamicLightEmitter emitter = new DynamicLightEmitter();
		emitter.key = key;
		emitter.x = x;
		emitter.y = y;
		emitter.z = z;
		emitter.intensity = intensity;
		emitter.radius = radius;
		emitter.red = red;
		emitter.blue = blue;
		return emitter;
	}

	@Test
	public void selectionMergesNearbyParticlePointLightsCullsAndKeepsTheBestScores() {
		DynamicLightEmitter red = emitter(DynamicLightEmitter.PARTICLE_KEY, 0, 0, 10, 3, 0.5F, 1, 0);
		DynamicLightEmitter blue = emitter(DynamicLightEmitter.PARTICLE_KEY | 1, 1.2, 0, 10, 1, 0.5F, 0, 1);
		DynamicLightEmitter spot = emitter(DynamicLightEmitter.PARTICLE_KEY | 2, 0, 1, 10, 2, 4, 1, 1);
		spot.spot = true;
		DynamicLightEmitter lamp = emitter(5, 0.5, 0, 10, 1, 8, 1, 1);
		DynamicLightEmitter behind = emitter(6, 0, 0, -10, 50, 4, 1, 1);
		DynamicLightEmitter far = emitter(7, 0, 0, 100, 1, 4, 1, 1);
		List<DynamicLightEmitter> out = new ArrayList<DynamicLightEmitter>();
		// The predicate culls boxes whose maxZ is 0 or less, so behind, at z -10 with radius 4, is
		// dropped; far passes the predicate yet is not among the three kept.
		new DynamicLightBudget().select(Arrays.asList(red, blue, spot, lamp, behind, far), 0, 0, 0, (minX, minY, minZ, maxX, maxY, maxZ) -> maxZ > 0, 3, 1.5F, out);

		assertEquals(3, out.size());
		DynamicLightEmitter merged = out.get(0);
		// Red and blue, 1.2 apart, become one light: intensity 3 + 1 = 4, red (3·1 + 1·0) / 4 =
		// 0.75, blue (3·0 + 1·1) / 4 = 0.25, and a radius of 1.2.
		assertEquals(4, merged.intensity, 1e-6);
		assertEquals(0.75, merged.red, 1e-6);
		assertEquals(0.25, merged.blue, 1e-6);
		assertEquals(1.2, merged.radius, 1e-6);
		// The inputs are left unchanged, so the merged light is a new emitter; the spot and the
		// lamp come out as the same objects.
		assertEquals(3, red.intensity, 0);
		assertSame(spot, out.get(1));
		assertSame(lamp, out.get(2));
	}

	@Test
	public void fieldLevelsFallOffAreBlockedAndFlushTheirBoxesAtMostEveryTwoTicks() {
		// Raising the third argument from 1 to 4 lifts the level to the cap of 15, and a first
		// argument equal to the second gives 0.
		assertEquals(4, DynamicLightField.level(4, 8, 1, 1));
		assertEquals(15, DynamicLightField.level(4, 8, 4, 1));
		assertEquals(0, DynamicLightField.level(8, 8, 4, 1));
		DynamicLightField field = new DynamicLightField();
		DynamicLightEmitter lamp = emitter(1, 0.5, 64.5, 0.5, 1, 8, 1, 1);
		field.beginFrame();
		field.submit(1, lamp);
		field.endFrame();
		assertEquals(15, field.levelAt(0.5, 64.5, 0.5));
		// The lamp gives 15 in its own block and 4 at four blocks along x, the same as level(4, 8,
		// 1, 1).
		assertEquals(4, field.levelAt(4.5, 64.5, 0.5));
		DynamicLightVoxelWindow window = new DynamicLightVoxelWindow();
		window.recentre(0, 64, 0);
		window.set(2, 64, 0, true);
		// A solid block at x 2, between the lamp and the sample, drops the level to 0, while the
		// same distance along z stays at 4.
		assertEquals(0, field.levelAt(4.5, 64.5, 0.5, window));
		assertEquals(4, field.levelAt(0.5, 64.5, 4.5, window));

		assertEquals(1, field.dirtyBoxes(100));
		// The first flush gives one box reaching 8 blocks each way round the lamp's block 0, 64,
		// 0.
		assertArrayEquals(new int[] {-8, 56, -8, 8, 72, 8}, Arrays.copyOf(field.boxBuffer(), 6));
		assertEquals(0, field.dirtyBoxes(101));
		lamp.x = 2.5;
		field.beginFrame();
		field.submit(1, lamp);
		field.endFrame();
		// The lamp has moved 2 along x, yet tick 101 gives nothing; tick 102 gives the old box and
		// the new one, shifted by 2.
		assertEquals(0, field.dirtyBoxes(101));
		assertEquals(2, field.dirtyBoxes(102));
		assertArrayEquals(new int[] {-8, 56, -8, 8, 72, 8, -6, 56, -8, 10, 72, 8}, Arrays.copyOf(field.boxBuffer(), 12));
		field.beginFrame();
		field.endFrame();
		// An empty frame drops the lamp: tick 103 is held back, tick 104 gives one box, and by
		// tick 110 nothing is left.
		assertEquals(0, field.dirtyBoxes(103));
		assertEquals(1, field.dirtyBoxes(104));
		assertEquals(0, field.dirtyBoxes(110));
		assertEquals(0, field.releaseAll());

		//A spot aimed along +x with a 30 degree half angle reaches nothing behind it and half its range sideways.
		int[] box = new int[6];
		DynamicLightField.boxOf(new double[] {0.5, 0.5, 0.5, 1, 0, 0, Math.cos(Math.toRadians(30)), 1, 8, 1, 1, 0.35}, box);
		assertArrayEquals(new int[] {0, -4, -4, 8, 4, 4}, box);
	}

	@Test
	public void voxelWindowKeepsSectionsItStillCoversAndTestsLineOfSight() {
		DynamicLightVoxelWindow window = new DynamicLightVoxelWindow();
		window.recentre(8, 8, 8);
		int[] section = new int[3];
		assertTrue(window.poll(section));
		// The first section polled after centring on 8, 8, 8 is 0, 0, 0; the empty loop then
		// drains both queues.
		assertArrayEquals(new int[] {0, 0, 0}, section);
		while (window.poll(section) || window.pollChanged(section)) {
		}
		window.set(5, 8, 8, true);
		window.set(-60, 8, 8, true);
		// A line along x through the solid block at 5 is blocked when the last argument is 0.35,
		// but not when it is 6, nor when the line starts at 5.5.
		assertTrue(window.blocked(0.5, 8.5, 8.5, 10.5, 8.5, 8.5, 0.35));
		assertFalse(window.blocked(0.5, 8.5, 8.5, 10.5, 8.5, 8.5, 6));
		assertFalse(window.blocked(5.5, 8.5, 8.5, 10.5, 8.5, 8.5, 0.35));
		window.setShape(5, 8, 8, 3);
		assertFalse(window.blocked(0.5, 8.5, 8.5, 10.5, 8.5, 8.5, 0.35));
		window.set(5, 8, 8, true);
		assertFalse(window.solid(5 + DynamicLightVoxelWindow.SIZE_XZ, 8, 8));

		window.recentre(18, 8, 8);
		assertFalse(window.poll(section));
		window.recentre(40, 8, 8);
		assertTrue(window.solid(5, 8, 8));
		assertFalse(window.solid(-60, 8, 8));
		int read = 0;
		while (window.poll(section)) {
			assertTrue(section[0] >= 4);
			++read;
		}
		// Only new sections are queued, each with an x of 4 or more: 64 in all.
		assertEquals(2 * 4 * 8, read);
		window.markBlock(5, 8, 8);
		window.markBlock(-60, 8, 8);
		window.markColumn(1, 1);
		for (read = 0; window.poll(section); ++read) {
		}
		assertEquals(1 + 4, read);
	}

	@Test
	public void beamsTakeTheirPresetUnlessTheComponentSaysOtherwise() {
		JSONLightBlendableComponent component = new JSONLightBlendableComponent();
		DynamicLightAim.Beam low = DynamicLightAim.authored(component, DynamicLightAim.Preset.of("headlight_low"));
		assertEquals(25, low.angle, 0);
		assertEquals(28, low.reach, 0);
		assertEquals(1.4, low.intensity, 1e-6);
		assertEquals(0.35, low.clearance, 1e-6);
		component.axis = new Point3D();
		// Any axis, even a zero point, replaces the preset's angle, here giving 0.
		assertEquals(0, DynamicLightAim.authored(component, DynamicLightAim.Preset.HEADLIGHT_LOW).angle, 0);
		component.beamDiameter = 2;
		component.beamLength = 1;
		component.shadowStart = 2;
		DynamicLightAim.Beam authored = DynamicLightAim.authored(component, DynamicLightAim.Preset.HEADLIGHT_LOW);
		// Diameter 2 and length 1 give a half angle of atan(1 / 1) = 45 degrees, so a full angle
		// of 90; reach and clearance take beamLength and shadowStart.
		assertEquals(90, authored.angle, 1e-4);
		assertEquals(1, authored.reach, 0);
		assertEquals(2, authored.clearance, 0);
		component.lightAngle = 60;
		component.lightReach = 10;
		DynamicLightAim.Beam own = DynamicLightAim.authored(component, null);
		assertEquals(60, own.angle, 0);
		assertEquals(10, own.reach, 0);
		// With lightAngle and lightReach set and no preset, the component's own values are used
		// and the intensity is 1.
		assertEquals(1, own.intensity, 0);

		float cosOuter = DynamicLightAim.cosOuter(25);
		float cosInner = DynamicLightAim.cosInner(25, 0.4F);
		// The half angle, 12.5, times 1 - 0.4 gives 7.5 degrees.
		assertEquals(Math.cos(Math.toRadians(7.5)), cosInner, 1e-6);
		assertEquals(cosOuter + 1e-4F, DynamicLightAim.cosInner(25, 0), 1e-7);
		// The cone weight rises from 0 at the outer cosine, through 0.5 halfway, to 1 at a cosine
		// of 1.
		assertEquals(0, DynamicLightAim.cone(cosOuter, cosInner, cosOuter), 0);
		assertEquals(0.5, DynamicLightAim.cone(cosOuter, cosInner, (cosOuter + cosInner) / 2), 1e-5);
		assertEquals(1, DynamicLightAim.cone(cosOuter, cosInner, 1), 0);
		assertEquals(Math.tan(Math.toRadians(11.25)), DynamicLightAim.beamTan(25, 0.4F), 1e-6);
		assertEquals(0.45, DynamicLightAim.flareVisibility(25, 0.4F, -1), 1e-6);
		assertEquals(1, DynamicLightAim.flareVisibility(0, 0.4F, -1), 0);
		assertEquals(48, DynamicLightAim.bloomGrowth(4), 1e-5);
	}

	@Test
	public void aFullBeamTableComparesBeamsByTheirBrightestPremultipliedChannel() {
		DynamicLightBeams beams = new DynamicLightBeams();
		beams.clear(1);
		beams.add(0, 0, 0, 0, 0, 1, 0.2F, 10, 1, 1, 1, 0.8F);
		//A denser but dimmer beam, 0.45 against 0.8, is refused; a brighter one, 0.9, takes the slot.
		beams.add(5, 0, 0, 0, 0, 1, 0.2F, 10, 0.5F, 0.5F, 0.5F, 0.9F);
		assertEquals(0, beams.get(0, 0), 0);
		beams.add(5, 0, 0, 0, 0, 1, 0.2F, 10, 1, 0.5F, 0.5F, 0.9F);
		assertEquals(5, beams.get(0, 0), 0);
		assertEquals(1, beams.count());
	}

	@Test
	public void matrixInverseUndoesAProjectedLampViewAndPassesSingularOnesThrough() {
		float[] matrix = DynamicLightMatrix.perspective(1.2F, 1.5F, 0.05F, 100, new float[16]);
		DynamicLightMatrix.mul(matrix, DynamicLightMatrix.translate(DynamicLightMatrix.lookAlong(0.3F, -0.2F, 0.9F, 0, 1, 0, new float[16]), 3, -2, 5), matrix);
		float[] inverse = DynamicLightMatrix.invert(matrix, new float[16]);
		// Inverse times matrix must give the identity back within 1e-4.
		assertArrayEquals(DynamicLightMatrix.identity(new float[16]), DynamicLightMatrix.mul(inverse, matrix, new float[16]), 1e-4F);
		float[] aliased = matrix.clone();
		assertArrayEquals(inverse, DynamicLightMatrix.invert(aliased, aliased), 0);
		float[] singular = DynamicLightMatrix.identity(new float[16]);
		singular[5] = 0;
		// With element 5 zeroed, the matrix cannot be inverted and comes back unchanged.
		assertArrayEquals(singular.clone(), DynamicLightMatrix.invert(singular, new float[16]), 0);
	}

	@Test
	public void bodyCornerRunsSplitByTextureAndCutAndEndAtTheLastWholePrimitive() {
		DynamicLightBody body = new DynamicLightBody();
		for (int corner = 0; corner < 10; ++corner) {
			body.addQuadCorner(corner, 0, 0, 0, 0, corner < 8 ? 7 : 9, corner < 4 ? DynamicLightBody.CUT_CUTOUT : DynamicLightBody.CUT_BLENDED);
		}
		// Corners 0 to 3 are cutout and 4 to 7 blended on texture 7, and 8 and 9 are blended on
		// texture 9; only whole quads count, so the last two are left out.
		assertEquals(8, body.quadCorners());
		assertEquals(3, body.runs(true));
		assertEquals(4, body.runEnd(true, 0));
		assertEquals(DynamicLightBody.CUT_BLENDED, body.runCut(true, 1), 0);
		assertEquals(8, body.runEnd(true, 1));
		assertEquals(9, body.runTexture(true, 2));
		assertEquals(body.runStart(true, 2), body.runEnd(true, 2));
		for (int corner = 0; corner < 5000; ++corner) {
			body.addTriangleCorner(corner, 1, 2);
		}
		// 5000 corners make 1666 whole triangles, which is 4998 corners.
		assertEquals(4998, body.triangleCorners());
		assertEquals(1, body.runs(false));
		// Positions are still stored for the last corner, three per corner: its first value, 4999,
		// sits at 3 × 4999.
		assertEquals(4999, body.trianglePositions[3 * 4999], 0);
	}
}
