package privevel.rendering.dynamiclight;

import java.util.HashMap;
import java.util.Map;

import privevel.mcinterface.IInterfaceDynamicLightingGL;

/**
 * A compiled and linked GL program owned by the dynamic-lighting path. Everything GL goes through
 * {@link IInterfaceDynamicLightingGL}, so this class holds no GL internals of its own.
 */
final class DynamicLightProgram {
    final String name;
    final int id;
    private final IInterfaceDynamicLightingGL gl;

    /** Uniform locations are looked up once and memoized. */
    private final Map<String, Integer> locations = new HashMap<>();

    private DynamicLightProgram(IInterfaceDynamicLightingGL gl, String name, int id) {
        this.gl = gl;
        this.name = name;
        this.id = id;
    }

    /**
     * Compiles and links a program from the named shader sources, picking the variants that match
     * {@link IInterfaceDynamicLightingGL#legacyContext()}. Returns {@code null} if either source is missing
     * or the program could not be created.
     */
    static DynamicLightProgram create(IInterfaceDynamicLightingGL gl, String vertexName, String fragmentName) {
        // Both sources are resolved for the same context type, so the vertex and fragment variants
        // always match.
        String vertexSource = DynamicLightShaders.getSource(vertexName, gl.legacyContext());
        String fragmentSource = DynamicLightShaders.getSource(fragmentName, gl.legacyContext());
        // Callers must handle a null result, which is returned here without touching GL.
        if (vertexSource == null || fragmentSource == null) {
            return null;
        }
        int programId = gl.createProgram(vertexSource, fragmentSource, fragmentName);
        // An id of 0 means creation failed. The program takes the fragment shader's name.
        return programId == 0 ? null : new DynamicLightProgram(gl, fragmentName, programId);
    }

    void use() {
        gl.useProgram(id);
    }

    // ***** UNIFORM SETTING *****
    //Setters skip uniforms whose location is negative (not present in the program).

    int location(String uniform) {
        Integer location = locations.get(uniform);
        if (location == null) {
            location = gl.uniformLocation(id, uniform);
            // Negative locations are cached too, so a uniform the program lacks is only looked up
            // once.
            locations.put(uniform, location);
        }
        return location;
    }

    void set(String uniform, int value) {
        int l = location(uniform);
        if (l >= 0) {
            gl.setUniform(l, value);
        }
    }

    void set(String uniform, float value) {
        int l = location(uniform);
        if (l >= 0) {
            gl.setUniform(l, value);
        }
    }

    void set(String uniform, float x, float y) {
        int l = location(uniform);
        if (l >= 0) {
            gl.setUniform(l, x, y);
        }
    }

    void set(String uniform, float x, float y, float z) {
        int l = location(uniform);
        if (l >= 0) {
            gl.setUniform(l, x, y, z);
        }
    }

    void set(String uniform, float x, float y, float z, float w) {
        int l = location(uniform);
        if (l >= 0) {
            gl.setUniform(l, x, y, z, w);
        }
    }

    void setInts(String uniform, int x, int y, int z) {
        int l = location(uniform);
        if (l >= 0) {
            gl.setUniformInts(l, x, y, z);
        }
    }

    void setArray(String uniform, float[] values, int size, int count) {
        int l = location(uniform);
        // A zero count is skipped, so no upload happens for an empty array.
        if (l >= 0 && count > 0) {
            gl.setUniformArray(l, values, size, count);
        }
    }

    void setMatrix(String uniform, float[] matrix) {
        int l = location(uniform);
        if (l >= 0) {
            gl.setUniformMatrix(l, matrix);
        }
    }
}
