// Stand-in for Minecraft 1.12.2's BufferBuilder: collects vertices and draws them in OpenGL's immediate mode,
// with the parts its vertex format has.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class BufferBuilder {
	private final List<double[]> vertices = new ArrayList<double[]>();
	private final double[] vertex = new double[9];
	private int mode;
	private VertexFormat format;

	/** begin */
	public void func_181668_a(int glMode, VertexFormat format) {
		if (this.format != null) {
			throw new IllegalStateException("Already building!");
		}
		this.mode = glMode;
		this.format = format;
	}

	/** pos */
	public BufferBuilder func_181662_b(double x, double y, double z) {
		vertex[0] = x;
		vertex[1] = y;
		vertex[2] = z;
		return this;
	}

	/** tex */
	public BufferBuilder func_187315_a(double u, double v) {
		vertex[3] = u;
		vertex[4] = v;
		return this;
	}

	/** color */
	public BufferBuilder func_181666_a(float red, float green, float blue, float alpha) {
		vertex[5] = red;
		vertex[6] = green;
		vertex[7] = blue;
		vertex[8] = alpha;
		return this;
	}

	/** endVertex */
	public void func_181675_d() {
		vertices.add(vertex.clone());
	}

	void draw() {
		if (format == null) {
			throw new IllegalStateException("Not building!");
		}
		// Vanilla's Tessellator hands the finished buffer to vertex arrays; this stub replays the
		// vertices one by one in immediate mode and sends only position, texture and colour.
		GL11.glBegin(mode);
		for (double[] drawn : vertices) {
			if (format.hasTexture) {
				GL11.glTexCoord2d(drawn[3], drawn[4]);
			}
			if (format.hasColor) {
				GL11.glColor4d(drawn[5], drawn[6], drawn[7], drawn[8]);
			}
			GL11.glVertex3d(drawn[0], drawn[1], drawn[2]);
		}
		GL11.glEnd();
		vertices.clear();
		format = null;
	}
}
