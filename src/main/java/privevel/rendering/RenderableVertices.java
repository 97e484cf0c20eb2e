package privevel.rendering;

import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import privevel.baseclasses.Point3D;

/**
 * Vertices to draw: triangles, or lines, each vertex 8 floats: the normal (3), the texture's u and v (2) and the
 * position (3). What is drawn is the buffer from 0 to its limit, read at each draw, so callers rewrite it between
 * draws with clear(), put() and flip().
 */
public class RenderableVertices {
	public static final int FLOATS_PER_VERTEX = 8;
	private static final int FLOATS_PER_SPRITE = 6 * FLOATS_PER_VERTEX;

	public final FloatBuffer vertices;
	/** True when each two vertices are a line, drawn untextured; false for triangles. */
	public final boolean isLines;

	/**
	 * The name is not kept: nothing tells vertices apart by it.
	 */
	public RenderableVertices(String name, FloatBuffer vertices, boolean isLines) {
		this.vertices = vertices;
		this.isLines = isLines;
	}

	/**
	 * Makes room for the number of sprites, flat quads in the XY plane, each set by
	 * {@link #setSpriteProperties}; until then a sprite has no size. The sprites face +Z, at the viewer of a GUI;
	 * the name and normal, null from every caller, are not used.
	 */
	public static RenderableVertices createSprite(int spriteCount, String name, Point3D normal) {
		RenderableVertices sprites = new RenderableVertices(name, FloatBuffer.allocate(spriteCount * FLOATS_PER_SPRITE), false);
		for (int start = 0; start < sprites.vertices.limit(); start += FLOATS_PER_VERTEX) {
			sprites.vertices.put(start + 2, 1);
		}
		return sprites;
	}

	/**
	 * Places the sprite at the index: its top left at x, y, spanning width to the right and height down, with y
	 * up; the texture's u, v at the top left and u2, v2 at the bottom right.
	 */
	public void setSpriteProperties(int index, float x, float y, float width, float height, float u, float v, float u2, float v2) {
		int start = index * FLOATS_PER_SPRITE;
		setSpriteVertex(start, x, y - height, u, v2);
		setSpriteVertex(start + FLOATS_PER_VERTEX, x + width, y - height, u2, v2);
		setSpriteVertex(start + 2 * FLOATS_PER_VERTEX, x + width, y, u2, v);
		setSpriteVertex(start + 3 * FLOATS_PER_VERTEX, x, y - height, u, v2);
		setSpriteVertex(start + 4 * FLOATS_PER_VERTEX, x + width, y, u2, v);
		setSpriteVertex(start + 5 * FLOATS_PER_VERTEX, x, y, u, v);
	}

	private void setSpriteVertex(int start, float x, float y, float u, float v) {
		vertices.put(start + 3, u).put(start + 4, v).put(start + 5, x).put(start + 6, y).put(start + 7, 0);
	}

	/**
	 * Returns the edges of the triangles as lines, pushed out from their centre by the scale (1 keeps them in
	 * place): each edge once, and none between two triangles that face the same way, so a flat face shows no
	 * diagonals. Vertices with no triangles give none.
	 */
	public RenderableVertices getOutline(double scale) {
		int cornerCount = vertices.limit() / FLOATS_PER_VERTEX / 3 * 3;
		Point3D center = new Point3D();
		for (int corner = 0; corner < cornerCount; ++corner) {
			center.add(getPoint(corner, 5));
		}
		center.scale(1D / cornerCount);
		//Each edge, its ends in either order, with the normal of the triangle that gave it.
		Map<Set<Point3D>, Point3D> edges = new LinkedHashMap<Set<Point3D>, Point3D>();
		for (int corner = 0; corner < cornerCount; ++corner) {
			Point3D normal = getPoint(corner - corner % 3, 0);
			Set<Point3D> edge = new HashSet<Point3D>(Arrays.asList(getPoint(corner, 5), getPoint(corner % 3 == 2 ? corner - 2 : corner + 1, 5)));
			if (normal.equals(edges.get(edge))) {
				edges.remove(edge);
			} else {
				edges.putIfAbsent(edge, normal);
			}
		}
		FloatBuffer lines = FloatBuffer.allocate(edges.size() * 2 * FLOATS_PER_VERTEX);
		edges.forEach((edge, normal) -> {
			for (Point3D end : edge) {
				end.subtract(center).scale(scale).add(center);
				lines.put((float) normal.x).put((float) normal.y).put((float) normal.z).put(0).put(0).put((float) end.x).put((float) end.y).put((float) end.z);
			}
		});
		lines.flip();
		return new RenderableVertices(null, lines, true);
	}

	/**
	 * Returns the three floats from the offset in the vertex: its normal at 0, its position at 5.
	 */
	private Point3D getPoint(int vertex, int offset) {
		int start = vertex * FLOATS_PER_VERTEX + offset;
		return new Point3D(vertices.get(start), vertices.get(start + 1), vertices.get(start + 2));
	}
}
