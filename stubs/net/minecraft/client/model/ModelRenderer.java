// Stand-in for Minecraft 1.12.2's ModelRenderer: one box of a model, turned about its rotation point. The stand-in
// draws the box untextured, each face with its normal.
package net.minecraft.client.model;

import org.lwjgl.opengl.GL11;

public class ModelRenderer {
	/** rotationPointX, Y and Z, in model pixels. */
	public float field_78800_c;
	public float field_78797_d;
	public float field_78798_e;
	/** rotateAngleX, Y and Z, in radians. */
	public float field_78795_f;
	public float field_78796_g;
	public float field_78808_h;
	/** showModel */
	public boolean field_78806_j = true;
	private final float[] boxMin = new float[3];
	private final float[] boxMax = new float[3];

	public ModelRenderer(ModelBase model) {
	}

	/** addBox: the stand-in keeps one box a part. */
	public ModelRenderer func_78789_a(float x, float y, float z, int width, int height, int depth) {
		boxMin[0] = x;
		boxMin[1] = y;
		boxMin[2] = z;
		boxMax[0] = x + width;
		boxMax[1] = y + height;
		boxMax[2] = z + depth;
		return this;
	}

	/** setRotationPoint */
	public void func_78793_a(float x, float y, float z) {
		field_78800_c = x;
		field_78797_d = y;
		field_78798_e = z;
	}

	/** render: at the rotation point, turned by Z, then Y, then X; scale is the size of a pixel. */
	public void func_78785_a(float scale) {
		if (!field_78806_j) {
			return;
		}
		GL11.glPushMatrix();
		GL11.glTranslatef(field_78800_c * scale, field_78797_d * scale, field_78798_e * scale);
		GL11.glRotatef((float) Math.toDegrees(field_78808_h), 0, 0, 1);
		GL11.glRotatef((float) Math.toDegrees(field_78796_g), 0, 1, 0);
		GL11.glRotatef((float) Math.toDegrees(field_78795_f), 1, 0, 0);
		GL11.glBegin(GL11.GL_QUADS);
		for (int axis = 0; axis < 3; ++axis) {
			int u = (axis + 1) % 3;
			int v = (axis + 2) % 3;
			for (float[] face : new float[][] { boxMin, boxMax }) {
				float[] corner = new float[3];
				corner[axis] = face == boxMin ? -1 : 1;
				GL11.glNormal3f(corner[0], corner[1], corner[2]);
				corner[axis] = face[axis];
				for (int index = 0; index < 4; ++index) {
					corner[u] = index == 1 || index == 2 ? boxMax[u] : boxMin[u];
					corner[v] = index >= 2 ? boxMax[v] : boxMin[v];
					GL11.glVertex3f(corner[0] * scale, corner[1] * scale, corner[2] * scale);
				}
			}
		}
		GL11.glEnd();
		GL11.glPopMatrix();
	}
}
