package privevel.rendering.dynamiclight;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import privevel.mcinterface.InterfaceManager;

/**
 Loads the dynamic light pass's GLSL and prefixes a header for the current profile.

 <p>The sources are written once, in modern GLSL. For the modern profile they get a {@code #version 150} header; for
 the legacy profile a {@code #version 120} header with {@code GL_EXT_gpu_shader4} and these mappings:</p>

 <ol>
 <li>{@code texture} becomes {@code texture2D},</li>
 <li>{@code texelFetch} and {@code textureSize} become {@code texelFetch2D} and {@code textureSize2D},</li>
 <li>{@code ATTRIBUTE} and {@code VARYING} become {@code attribute} and {@code varying} instead of {@code in} and
 {@code out},</li>
 <li>{@code fragColor} becomes {@code gl_FragColor}.</li>
 </ol>
 */
public final class DynamicLightShaders {
    /**
     Resource folder of the shader sources.
     */
    public static final String FOLDER = "/assets/mts/shaders/dynamiclight/";
    public static final String FULLSCREEN = "fullscreen.vsh";
    public static final String LIGHT_PASS = "light_pass.fsh";
    public static final String COMPOSITE = "light_composite.fsh";
    public static final String BEAM = "lamp_beam.fsh";
    public static final String CORONA = "lamp_corona.fsh";
    public static final String TRACE = "lamp_trace.fsh";
    public static final String COPY = "lamp_copy.fsh";
    public static final String BODY_VERTEX = "lamp_body.vsh";
    public static final String BODY_FRAGMENT = "lamp_body.fsh";

    /**
     * Include lines must start at column 0 with this exact prefix. The rest of the line, trimmed,
     * is a file name in FOLDER, taken as is with no quotes stripped.
     */
    private static final String INCLUDE = "#include ";

    /**
     Headers for the {@code #version 150} profile.
     */
    private static final String MODERN_VERTEX = "#version 150\n#define ATTRIBUTE in\n#define VARYING out\n";
    /**
     * fragColor is declared only here; legacy fragment shaders write gl_FragColor through a define
     * instead.
     */
    private static final String MODERN_FRAGMENT = "#version 150\n#define VARYING in\nout vec4 fragColor;\n";

    /**
     Headers for the {@code #version 120} profile, mapping the modern built-ins onto {@code GL_EXT_gpu_shader4}.
     */
    private static final String LEGACY = "#version 120\n" + "#extension GL_EXT_gpu_shader4 : require\n" + "#define texelFetch texelFetch2D\n" + "#define textureSize textureSize2D\n" + "#define texture texture2D\n" + "#define VARYING varying\n";
    private static final String LEGACY_VERTEX = LEGACY + "#define ATTRIBUTE attribute\n";
    private static final String LEGACY_FRAGMENT = LEGACY + "#define fragColor gl_FragColor\n";

    private DynamicLightShaders() {
    }

    /**
     Returns the full source for a shader, or null if it or one of its includes failed to load.

     @param name   a shader file name in {@link #FOLDER}, any of the constants above
     @param legacy whether to build for the {@code #version 120} profile
     */
    public static String getSource(String name, boolean legacy) {
        // Only .vsh names get a vertex header; every other name is treated as a fragment shader.
        boolean vertex = name.endsWith(".vsh");
        String header = legacy ? (vertex ? LEGACY_VERTEX : LEGACY_FRAGMENT) : (vertex ? MODERN_VERTEX : MODERN_FRAGMENT);

        String source = read(name);
        if (source == null) {
            return null;
        }

        //One level of #include expansion: included files are not expanded further.
        StringBuilder out = new StringBuilder(header);
        // A limit of -1 keeps trailing empty strings, so a source ending in a newline gains one
        // blank line.
        for (String line : source.split("\n", -1)) {
            if (line.startsWith(INCLUDE)) {
                String included = read(line.substring(INCLUDE.length()).trim());
                if (included == null) {
                    return null;
                }
                out.append(included).append('\n');
            } else {
                out.append(line).append('\n');
            }
        }
        return out.toString();
    }

    private static String read(String name) {
        String path = FOLDER + name;
        // Try-with-resources accepts a null stream and skips closing it.
        try (InputStream stream = open(path)) {
            if (stream == null) {
                InterfaceManager.coreInterface.logError("Could not find dynamic light shader " + path);
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at the end of the stream, and never 0 with a non-empty buffer.
            while ((read = stream.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            InterfaceManager.coreInterface.logError("Could not read dynamic light shader " + path + ": " + e.getMessage());
            return null;
        }
    }

    /**
     Looks in the mod's own resources first, then in the pack resources.
     */
    private static InputStream open(String path) {
        // The leading slash resolves from the classpath root, so a mod resource shadows a pack
        // resource at the same path.
        InputStream stream = DynamicLightShaders.class.getResourceAsStream(path);
        return stream != null ? stream : InterfaceManager.coreInterface.getPackResource(path);
    }
}
