package privevel.rendering;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import privevel.mcinterface.InterfaceManager;

/**
 * Reads a model from a small part of the Wavefront OBJ text format: "o name" starts an object, "v x y z" is a
 * position, "vt u v" a texture point, "vn x y z" a normal, and "f" a face of the current object, each corner
 * "v/vt/vn", indices from 1 through the whole file. A face of more than three corners is cut into a fan of
 * triangles. Other lines are skipped.
 */
public final class ModelParser {
	private ModelParser() {
	}

	/**
	 * Returns the objects of the model the packs hold at the path ("/assets/packID/..."), by name in the file's
	 * order; none when no pack has it.
	 */
	public static Map<String, RenderableVertices> parseModel(String resourcePath) {
		Map<String, List<Float>> objectFloats = new LinkedHashMap<String, List<Float>>();
		InputStream stream = InterfaceManager.coreInterface.getPackResource(resourcePath);
		if (stream == null) {
			InterfaceManager.coreInterface.logError("No pack has the model " + resourcePath);
		} else {
			List<float[]> positions = new ArrayList<float[]>();
			List<float[]> texturePoints = new ArrayList<float[]>();
			List<float[]> normals = new ArrayList<float[]>();
			List<Float> floats = null;
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					String[] words = line.trim().split("\\s+");
					switch (words[0]) {
						case "o":
							floats = objectFloats.computeIfAbsent(words[1], name -> new ArrayList<Float>());
							break;
						case "v":
							positions.add(parseFloats(words));
							break;
						case "vt":
							//OBJ counts v up from the texture's bottom row; textures are loaded from the top.
							float[] texturePoint = parseFloats(words);
							texturePoint[1] = 1 - texturePoint[1];
							texturePoints.add(texturePoint);
							break;
						case "vn":
							normals.add(parseFloats(words));
							break;
						case "f":
							for (int corner = 3; corner < words.length; ++corner) {
								for (String word : new String[] {words[1], words[corner - 1], words[corner]}) {
									String[] indices = word.split("/");
									addFloats(floats, normals.get(Integer.parseInt(indices[2]) - 1));
									addFloats(floats, texturePoints.get(Integer.parseInt(indices[1]) - 1));
									addFloats(floats, positions.get(Integer.parseInt(indices[0]) - 1));
								}
							}
							break;
					}
				}
			} catch (IOException e) {
				InterfaceManager.coreInterface.logError("Could not read the model " + resourcePath + ": " + e.getMessage());
			}
		}
		Map<String, RenderableVertices> objects = new LinkedHashMap<String, RenderableVertices>();
		objectFloats.forEach((name, floats) -> {
			FloatBuffer vertices = FloatBuffer.allocate(floats.size());
			floats.forEach(vertices::put);
			vertices.flip();
			objects.put(name, new RenderableVertices(name, vertices, false));
		});
		return objects;
	}

	private static float[] parseFloats(String[] words) {
		float[] values = new float[words.length - 1];
		for (int index = 0; index < values.length; ++index) {
			values[index] = Float.parseFloat(words[index + 1]);
		}
		return values;
	}

	private static void addFloats(List<Float> floats, float[] values) {
		for (float value : values) {
			floats.add(value);
		}
	}
}
