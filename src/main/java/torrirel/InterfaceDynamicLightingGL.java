/*
 * Implements the OpenGL side of dynamic lighting: it probes the context once to choose modern or
 * legacy entry points, compiles programs and sets uniforms, makes data textures and framebuffer
 * targets, copies the main depth buffer and draws fullscreen passes. It also captures living
 * entities' geometry by running their normal renderer in feedback mode, then draws that geometry
 * depth-only as DynamicLightBody corner lists. Most drawing and texture methods call ensureSaved
 * first, which records the vanilla GL state once and sets a neutral baseline; restore puts that
 * state back and re-arms the save, so callers bracket their work with it. The static legacy flag
 * is set as a side effect of supported() and steers the framebuffer wrappers, vertex-array use and
 * draw paths, so supported() has to run before the rest. During capture a marking texture manager
 * and a trimmed layer list are swapped in, and pass-through marks in the feedback stream carry
 * texture names and cut thresholds to the parser.
 */
package torrirel;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import privevel.mcinterface.IInterfaceDynamicLightingGL;
import privevel.mcinterface.InterfaceManager;
import privevel.rendering.dynamiclight.DynamicLightBody;
import privevel.rendering.dynamiclight.DynamicLightShadowAtlas;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.layers.LayerCreeperCharge;
import net.minecraft.client.renderer.entity.layers.LayerCustomHead;
import net.minecraft.client.renderer.entity.layers.LayerEnderDragonDeath;
import net.minecraft.client.renderer.entity.layers.LayerEnderDragonEyes;
import net.minecraft.client.renderer.entity.layers.LayerEndermanEyes;
import net.minecraft.client.renderer.entity.layers.LayerHeldItem;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.layers.LayerSlimeGel;
import net.minecraft.client.renderer.entity.layers.LayerSpiderEyes;
import net.minecraft.client.renderer.entity.layers.LayerWitherAura;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.ITextureObject;
import net.minecraft.client.renderer.texture.ITickableTextureObject;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBFramebufferObject;
import org.lwjgl.opengl.ContextCapabilities;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GLContext;

/**
 * The OpenGL backend for dynamic lighting.  Contexts reporting OpenGL 3.2 run the modern path (vertex
 * arrays, core framebuffer calls); OpenGL 2.1 contexts with EXT_gpu_shader4, ARB_texture_float,
 * ARB_texture_rg and ARB_framebuffer_object run the legacy one.  Other contexts leave the lights in their
 * simple mode.
 * <p>
 * Vanilla state is saved on first use and put back by {@link #restore()}.
 */
final class InterfaceDynamicLightingGL implements IInterfaceDynamicLightingGL {
    /**
     * The single instance; the constructor is private, so all callers share its saved state,
     * staging buffers and cached GL objects.
     */
    static final InterfaceDynamicLightingGL INSTANCE = new InterfaceDynamicLightingGL();

    /** The attribute index of the body UVs. */
    static final int UV_ATTRIBUTE = 6;
    /** Bytes per mesh corner: three position floats then two UV floats. */
    private static final int CORNER_BYTES = 5 * 4;
    /** Floats per vertex in a GL_3D_COLOR_TEXTURE feedback buffer. */
    private static final int FEEDBACK_VERTEX = 11;
    /** Pass-through markers; they cannot collide with real texture names, which are never negative. */
    private static final int MARK_BLENDED = -1;
    /**
     * Written after a blended layer to put the cut back at 0.1 and clear the hidden flag.
     */
    private static final int MARK_OPAQUE = -2;
    /**
     * Written when the enchantment glint texture is bound; polygons after it are dropped until the
     * next texture bind or opaque mark.
     */
    private static final int MARK_HIDDEN = -3;
    /**
     * Compared with equals against each bound location in MarkingTextures to choose MARK_HIDDEN.
     */
    private static final ResourceLocation ENCHANTED_GLINT = new ResourceLocation("textures/misc/enchanted_item_glint.png");

    /**
     * Texture units 0 to 4 have their 2D bindings recorded by ensureSaved and put back by restore;
     * higher units are not recorded.
     */
    private static final int UNITS = 5;

    /**
     * Null until the first supported() call, then the cached answer; it is only set while null, so
     * a failed probe stays false for the rest of the run.
     */
    private static Boolean supported;
    /**
     * True only for a 2.1 context with the four extensions and no 3.2; read by every version
     * branch below, and false until supported() has run.
     */
    private static boolean legacy;

    private InterfaceDynamicLightingGL() {
    }

    /**
     * Probes the current context once. If getCapabilities throws, caps stays null and both flags
     * end false. Example: a 3.2 context gives modern true and legacy false; a 2.1 context lacking
     * ARB_texture_rg gives both false and logs the simple-mode message.
     */
    static boolean supported() {
        if (supported == null) {
            ContextCapabilities caps = null;
            try {
                caps = GLContext.getCapabilities();
            } catch (Throwable t) {
                //No context yet.
            }
            boolean modern = caps != null && caps.OpenGL32;
            legacy = !modern && caps != null && caps.OpenGL21 && caps.GL_EXT_gpu_shader4 && caps.GL_ARB_texture_float && caps.GL_ARB_texture_rg && caps.GL_ARB_framebuffer_object;
            if (!modern && !legacy) {
                InterfaceManager.coreInterface.logError("Dynamic lights draw in their simple mode: this context has neither OpenGL 3.2 nor OpenGL 2.1 with EXT_gpu_shader4, ARB_texture_float, ARB_texture_rg and ARB_framebuffer_object.");
            }
            supported = modern || legacy;
        }
        return supported;
    }

    /**
     * Reports the flag set by supported(); it reads false if supported() has not run yet.
     */
    @Override
    public boolean legacyContext() {
        return legacy;
    }

    //---------- Framebuffer-object calls ----------
    //Legacy contexts go through ARB_framebuffer_object, modern ones through the core entry points.

    private static int glGenFramebuffers() {
        return legacy ? ARBFramebufferObject.glGenFramebuffers() : GL30.glGenFramebuffers();
    }

    private static void glBindFramebuffer(int target, int framebuffer) {
        if (legacy) ARBFramebufferObject.glBindFramebuffer(target, framebuffer);
        else GL30.glBindFramebuffer(target, framebuffer);
    }

    private static void glFramebufferTexture2D(int target, int attachment, int textureTarget, int texture, int level) {
        if (legacy) ARBFramebufferObject.glFramebufferTexture2D(target, attachment, textureTarget, texture, level);
        else GL30.glFramebufferTexture2D(target, attachment, textureTarget, texture, level);
    }

    private static int glCheckFramebufferStatus(int target) {
        return legacy ? ARBFramebufferObject.glCheckFramebufferStatus(target) : GL30.glCheckFramebufferStatus(target);
    }

    private static void glDeleteFramebuffers(int framebuffer) {
        if (legacy) ARBFramebufferObject.glDeleteFramebuffers(framebuffer);
        else GL30.glDeleteFramebuffers(framebuffer);
    }

    /**
     * Used only by mainDepthTexture to copy the main framebuffer's depth bits.
     */
    private static void glBlitFramebuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0, int dstX1, int dstY1, int mask, int filter) {
        if (legacy) ARBFramebufferObject.glBlitFramebuffer(srcX0, srcY0, srcX1, srcY1, dstX0, dstY0, dstX1, dstY1, mask, filter);
        else GL30.glBlitFramebuffer(srcX0, srcY0, srcX1, srcY1, dstX0, dstY0, dstX1, dstY1, mask, filter);
    }

    //---------- State saving ----------
    //Saved lazily on first use and put back by restore().

    private final IntBuffer ints = BufferUtils.createIntBuffer(16);
    /**
     * Scratch buffers shared by the state queries; 16 entries cover the four-value viewport,
     * scissor box and color mask reads.
     */
    private final ByteBuffer bytes = BufferUtils.createByteBuffer(16);

    /**
     * Set by ensureSaved and cleared by restore; while true, further ensureSaved calls leave the
     * recorded vanilla state untouched.
     */
    private boolean saved;
    private int savedActiveUnit;
    /**
     * Texture bound to GL_TEXTURE_2D on each of the UNITS units, indexed by unit.
     */
    private final int[] savedTextures = new int[UNITS];
    private int savedProgram;
    /**
     * Stays 0 on legacy contexts, which never query or restore a vertex-array binding.
     */
    private int savedVertexArray;
    private int savedArrayBuffer;
    private int savedElementBuffer;
    private int savedFramebuffer;
    private final int[] savedViewport = new int[4];
    private boolean savedScissor;
    private boolean savedStencil;
    private final boolean[] savedColorMask = new boolean[4];
    private boolean savedDepthTest;
    private boolean savedDepthMask;
    private int savedDepthFunc;
    private boolean savedBlend;
    /**
     * Source and destination factors for RGB, then for alpha, in the order the blend-function call
     * in restore takes them.
     */
    private final int[] savedBlendFunc = new int[4];
    private boolean savedAlphaTest;
    private int savedAlphaFunc;
    private float savedAlphaRef;
    private boolean savedCull;

    /**
     * Records the vanilla state once per restore cycle. Each unit is made active before its
     * binding is queried, then the first unit is made active again so the code after it starts
     * there.
     */
    private void ensureSaved() {
        if (saved) {
            return;
        }
        saved = true;
        // Queried before the unit loop below, which changes the active unit.
        savedActiveUnit = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        for (int unit = 0; unit < UNITS; ++unit) {
            GlStateManager.func_179138_g(OpenGlHelper.field_77478_a + unit);
            savedTextures[unit] = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        }
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);
        savedProgram = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
        savedVertexArray = legacy ? 0 : GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
        savedArrayBuffer = GL11.glGetInteger(GL15.GL_ARRAY_BUFFER_BINDING);
        savedElementBuffer = GL11.glGetInteger(GL15.GL_ELEMENT_ARRAY_BUFFER_BINDING);
        savedFramebuffer = GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
        // clear resets position and limit so the query writes from index 0; the values are then
        // read by absolute index.
        ints.clear();
        GL11.glGetInteger(GL11.GL_VIEWPORT, ints);
        for (int i = 0; i < 4; ++i) {
            savedViewport[i] = ints.get(i);
        }
        savedScissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
        savedStencil = GL11.glIsEnabled(GL11.GL_STENCIL_TEST);
        bytes.clear();
        // Each byte is a GL boolean; any nonzero value counts as true.
        GL11.glGetBoolean(GL11.GL_COLOR_WRITEMASK, bytes);
        for (int i = 0; i < 4; ++i) {
            savedColorMask[i] = bytes.get(i) != 0;
        }
        savedDepthTest = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        savedDepthMask = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
        savedDepthFunc = GL11.glGetInteger(GL11.GL_DEPTH_FUNC);
        savedBlend = GL11.glIsEnabled(GL11.GL_BLEND);
        savedBlendFunc[0] = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB);
        savedBlendFunc[1] = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
        savedBlendFunc[2] = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
        savedBlendFunc[3] = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);
        savedAlphaTest = GL11.glIsEnabled(GL11.GL_ALPHA_TEST);
        savedAlphaFunc = GL11.glGetInteger(GL11.GL_ALPHA_TEST_FUNC);
        savedAlphaRef = GL11.glGetFloat(GL11.GL_ALPHA_TEST_REF);
        savedCull = GL11.glIsEnabled(GL11.GL_CULL_FACE);

        //Set our own neutral state.
        GlStateManager.func_179118_c(); //No alpha test
        GL11.glDisable(GL11.GL_SCISSOR_TEST); //The clear of the targets has to hit everything
        GL11.glDisable(GL11.GL_STENCIL_TEST);
        // Resets row length and skip offsets and sets alignment four, so uploads here do not
        // inherit whatever unpack settings vanilla left.
        unpack(0);
    }

    /**
     * Puts back everything ensureSaved recorded and clears the flag, so the next use records
     * afresh; without a prior save it does nothing. Scissor and stencil are only ever enabled
     * here, because ensureSaved turned both off and the methods below end with scissor off again.
     */
    @Override
    public void restore() {
        if (!saved) {
            return;
        }
        saved = false;
        OpenGlHelper.func_153161_d(savedProgram);
        // The vertex array goes back before the element buffer, because the element-array binding
        // is part of vertex-array state and would otherwise be written into the wrong array.
        if (!legacy) {
            GL30.glBindVertexArray(savedVertexArray);
        }
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, savedArrayBuffer);
        GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, savedElementBuffer);
        // Goes through the wrapper, so legacy contexts rebind through the extension entry point.
        glBindFramebuffer(GL30.GL_FRAMEBUFFER, savedFramebuffer);
        GlStateManager.func_179083_b(savedViewport[0], savedViewport[1], savedViewport[2], savedViewport[3]);
        if (savedScissor) {
            GL11.glEnable(GL11.GL_SCISSOR_TEST);
        }
        if (savedStencil) {
            GL11.glEnable(GL11.GL_STENCIL_TEST);
        }
        GlStateManager.func_179135_a(savedColorMask[0], savedColorMask[1], savedColorMask[2], savedColorMask[3]);
        if (savedDepthTest) {
            GlStateManager.func_179126_j();
        } else {
            GlStateManager.func_179097_i();
        }
        GlStateManager.func_179132_a(savedDepthMask);
        GlStateManager.func_179143_c(savedDepthFunc);
        if (savedBlend) {
            GlStateManager.func_179147_l();
        } else {
            GlStateManager.func_179084_k();
        }
        GlStateManager.func_179120_a(savedBlendFunc[0], savedBlendFunc[1], savedBlendFunc[2], savedBlendFunc[3]);
        GlStateManager.func_179092_a(savedAlphaFunc, savedAlphaRef);
        if (savedAlphaTest) {
            GlStateManager.func_179141_d();
        } else {
            GlStateManager.func_179118_c();
        }
        if (savedCull) {
            GlStateManager.func_179089_o();
        } else {
            GlStateManager.func_179129_p();
        }
        // Units are walked from last to first so the loop ends on the first unit, then the
        // recorded active unit is made current; binding through GlStateManager keeps its cache in
        // step with GL.
        for (int unit = UNITS - 1; unit >= 0; --unit) {
            GlStateManager.func_179138_g(OpenGlHelper.field_77478_a + unit);
            GlStateManager.func_179144_i(savedTextures[unit]);
        }
        GlStateManager.func_179138_g(savedActiveUnit);
    }

    //---------- Programs ----------

    @Override
    public int createProgram(String vertexSource, String fragmentSource, String name) {
        // Returns 0 after logging on any compile or link failure, so callers must treat 0 as no
        // program. Both shaders are compiled before either is checked, so the errors of both get
        // logged.
        int vertex = compile(GL20.GL_VERTEX_SHADER, vertexSource, name);
        int fragment = compile(GL20.GL_FRAGMENT_SHADER, fragmentSource, name);
        if (vertex == 0 || fragment == 0) {
            // The one that did compile goes too; GL ignores a delete of 0.
            GL20.glDeleteShader(vertex);
            GL20.glDeleteShader(fragment);
            return 0;
        }
        int program = GL20.glCreateProgram();
        GL20.glAttachShader(program, vertex);
        GL20.glAttachShader(program, fragment);
        // Attribute locations only take effect at link time, so these bindings must come before
        // glLinkProgram; 0 and UV_ATTRIBUTE match the pointers set in pointCorners and drawArray.
        GL20.glBindAttribLocation(program, 0, "Position");
        GL20.glBindAttribLocation(program, UV_ATTRIBUTE, "UV0");
        GL20.glLinkProgram(program);
        // After linking the program no longer needs the shader objects, so they are detached and
        // deleted whether or not the link succeeded.
        GL20.glDetachShader(program, vertex);
        GL20.glDetachShader(program, fragment);
        GL20.glDeleteShader(vertex);
        GL20.glDeleteShader(fragment);
        if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == 0) {
            // The info log is read up to 8192 characters.
            InterfaceManager.coreInterface.logError("Could not link dynamic light shader " + name + ": " + GL20.glGetProgramInfoLog(program, 8192));
            GL20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Creates and compiles one shader and returns its name; on a failed compile it logs, deletes
     * the shader and returns 0.
     */
    private static int compile(int type, String source, String name) {
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == 0) {
            InterfaceManager.coreInterface.logError("Could not compile dynamic light shader " + name + ": " + GL20.glGetShaderInfoLog(shader, 8192));
            GL20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Saves the vanilla state before the first program switch, so the recorded program is the
     * vanilla one and not a dynamic-light program.
     */
    @Override
    public void useProgram(int handle) {
        ensureSaved();
        OpenGlHelper.func_153161_d(handle);
    }

    /**
     * GL returns -1 for a name the program lacks; setCut checks for that.
     */
    @Override
    public int uniformLocation(int program, String name) {
        return GL20.glGetUniformLocation(program, name);
    }

    /**
     * These setters act on whichever program is current, so useProgram has to come first.
     */
    @Override
    public void setUniform(int location, int value) {
        GL20.glUniform1i(location, value);
    }

    @Override
    public void setUniform(int location, float value) {
        GL20.glUniform1f(location, value);
    }

    @Override
    public void setUniform(int location, float a, float b) {
        GL20.glUniform2f(location, a, b);
    }

    @Override
    public void setUniform(int location, float a, float b, float c) {
        GL20.glUniform3f(location, a, b, c);
    }

    @Override
    public void setUniform(int location, float a, float b, float c, float d) {
        GL20.glUniform4f(location, a, b, c, d);
    }

    @Override
    public void setUniformInts(int location, int a, int b, int c) {
        GL20.glUniform3i(location, a, b, c);
    }

    /**
     * Grown, never shrunk, when an array call needs more floats than its capacity.
     */
    private FloatBuffer uniformStaging = BufferUtils.createFloatBuffer(1024);

    /**
     * Copies components * count floats from the start of values and uploads them as one uniform
     * array: components 4 and 2 choose vec4 and vec2 uploads, and any other value uploads plain
     * floats. Example: 300 vec4 entries need 1200 floats, more than the first 1024, so a
     * 1200-float buffer replaces the staging buffer and is kept for later calls. A values array
     * shorter than that count makes the put throw.
     */
    @Override
    public void setUniformArray(int location, float[] values, int components, int count) {
        FloatBuffer buffer = uniformStaging.capacity() < components * count ? (uniformStaging = BufferUtils.createFloatBuffer(components * count)) : uniformStaging;
        buffer.clear();
        buffer.put(values, 0, components * count).flip();
        if (components == 4) {
            GL20.glUniform4(location, buffer);
        } else if (components == 2) {
            GL20.glUniform2(location, buffer);
        } else {
            GL20.glUniform1(location, buffer);
        }
    }

    /**
     * Holds one 4x4 matrix; the first 16 floats of the array are uploaded untransposed, in the
     * order the array already has.
     */
    private final FloatBuffer matrixStaging = BufferUtils.createFloatBuffer(16);

    @Override
    public void setUniformMatrix(int location, float[] matrix) {
        matrixStaging.clear();
        matrixStaging.put(matrix, 0, 16).flip();
        GL20.glUniformMatrix4(location, false, matrixStaging);
    }

    //---------- Textures ----------

    /**
     * Creates an empty texture with clamped edges and the given filter, bound on the first unit.
     */
    private int newTexture(int internalFormat, int width, int height, int format, int type, int filter) {
        // Saving first means the bindings changed here were recorded beforehand. The new texture
        // stays bound on the first unit when this returns.
        ensureSaved();
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);
        //Through GlStateManager so its binding cache stays correct.
        int texture = GlStateManager.func_179146_y();
        GlStateManager.func_179144_i(texture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        // null pointer mean "just reserve"
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, (ByteBuffer) null);
        return texture;
    }

    /**
     * Float textures hold four 32-bit floats per texel, byte textures one unsigned byte in the red
     * channel; both get nearest filtering and clamped edges from newTexture.
     */
    @Override
    public int createDataTexture(int width, int height, boolean floats) {
        //Nearest sampling: texels are read one by one, not filtered.
        if (floats) {
            return newTexture(GL30.GL_RGBA32F, width, height, GL11.GL_RGBA, GL11.GL_FLOAT, GL11.GL_NEAREST);
        }
        int texture = newTexture(GL30.GL_R8, width, height, GL11.GL_RED, GL11.GL_UNSIGNED_BYTE, GL11.GL_NEAREST);
        //Byte textures start out zeroed.
        ByteBuffer zero = BufferUtils.createByteBuffer(width * height);
        // Storage reserved without data has undefined contents; the new direct buffer holds only
        // zeros. Float textures get no such fill. Its rows are width bytes with no padding, so
        // alignment is 1 for the upload, as in uploadBytes.
        unpack(1);
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, width, height, GL11.GL_RED, GL11.GL_UNSIGNED_BYTE, zero);
        // Back to the default unpack state that the rest of the class expects.
        unpack(0);
        return texture;
    }

    /**
     * Reused across uploads and reallocated only when a larger region arrives.
     */
    private ByteBuffer byteStaging;
    private FloatBuffer floatStaging;

    /**
     * Copies a width by height rectangle out of a row-major byte array whose rows are stride bytes
     * long, then writes it at the same x, y in the texture, so data follows the whole texture's
     * layout. Row r starts at (y + r) * stride + x; with stride 256, x 10 and y 4 the first row
     * starts at byte 1034.
     */
    @Override
    public void uploadBytes(int texture, byte[] data, int stride, int x, int y, int width, int height) {
        ensureSaved();
        //The staging buffer is reused between uploads.
        if (byteStaging == null || byteStaging.capacity() < width * height) {
            byteStaging = BufferUtils.createByteBuffer(width * height);
        }
        byteStaging.clear();
        // Rows are packed back to back, width bytes each, into the staging buffer.
        for (int row = 0; row < height; ++row) {
            byteStaging.put(data, (y + row) * stride + x, width);
        }
        byteStaging.flip();
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);
        GlStateManager.func_179144_i(texture);
        // Packed rows of width bytes need alignment 1; with the default of four, a width of 3
        // would be read as 4-byte rows.
        unpack(1);
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, x, y, width, height, GL11.GL_RED, GL11.GL_UNSIGNED_BYTE, byteStaging);
        unpack(0);
    }

    /**
     * Uploads the first width * rows RGBA texels of data into the texture from texel 0, 0. Each
     * row is a multiple of 16 bytes, so the default alignment of four fits. Example: width 64 and
     * rows 2 copy 512 floats; a shorter data array makes the put throw.
     */
    @Override
    public void uploadFloats(int texture, float[] data, int width, int rows) {
        ensureSaved();
        int floats = width * rows * 4;
        if (floatStaging == null || floatStaging.capacity() < floats) {
            floatStaging = BufferUtils.createFloatBuffer(floats);
        }
        floatStaging.clear();
        floatStaging.put(data, 0, floats).flip();
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);
        GlStateManager.func_179144_i(texture);
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, width, rows, GL11.GL_RGBA, GL11.GL_FLOAT, floatStaging);
    }

    /** Resets and sets the pixel unpack state; alignment 0 means the GL default of four. */
    private static void unpack(int alignment) {
        // Row length 0 means each row is exactly the upload width long.
        GL11.glPixelStorei(GL11.GL_UNPACK_ROW_LENGTH, 0);
        GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_PIXELS, 0);
        GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_ROWS, 0);
        GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, alignment == 0 ? 4 : alignment);
    }

    /**
     * Leaves the first unit active afterwards, so later binds that do not select a unit still land
     * on the first unit.
     */
    @Override
    public void bindTexture(int unit, int texture) {
        ensureSaved();
        //Through GlStateManager so its binding cache stays correct.
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a + unit);
        GlStateManager.func_179144_i(texture);
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);
    }

    //---------- Targets ----------

    private static final class Target {
        /**
         * Framebuffer object name, deleted together with the attachments in deleteTarget.
         */
        int fbo;
        /**
         * Color attachment texture, returned by colorTexture.
         */
        int color;
        /**
         * Depth attachment texture, or 0 when the target was made without depth.
         */
        int depth;
        /**
         * Size in pixels, used by bindTarget to set a full-target viewport.
         */
        int width;
        int height;
    }

    /**
     * Builds a color texture (RGBA16F when float16, else RGBA8, with linear or nearest filtering)
     * and an optional 24-bit depth texture, attaches them to a new framebuffer and returns the
     * whole as an opaque handle. An incomplete framebuffer is logged and the target is still
     * returned. The new framebuffer is left bound.
     */
    @Override
    public Object createTarget(int width, int height, boolean wantDepth, boolean float16, boolean linear) {
        Target target = new Target();
        target.width = width;
        target.height = height;
        target.color = float16 ? newTexture(GL30.GL_RGBA16F, width, height, GL11.GL_RGBA, GL11.GL_FLOAT, linear ? GL11.GL_LINEAR : GL11.GL_NEAREST)
                : newTexture(GL11.GL_RGBA8, width, height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, linear ? GL11.GL_LINEAR : GL11.GL_NEAREST);
        if (wantDepth) {
            target.depth = newTexture(GL14.GL_DEPTH_COMPONENT24, width, height, GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT, GL11.GL_NEAREST);
        }
        target.fbo = glGenFramebuffers();
        glBindFramebuffer(GL30.GL_FRAMEBUFFER, target.fbo);
        glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, target.color, 0);
        if (wantDepth) {
            glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL11.GL_TEXTURE_2D, target.depth, 0);
        }
        int status = glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) {
            InterfaceManager.coreInterface.logError("Dynamic light target " + width + "x" + height + " is incomplete: " + status);
        }
        return target;
    }

    /**
     * The handle must be a Target from createTarget, or the cast throws. A depth name of 0 means
     * no depth texture was made, so its delete is skipped.
     */
    @Override
    public void deleteTarget(Object handle) {
        ensureSaved();
        Target target = (Target) handle;
        glDeleteFramebuffers(target.fbo);
        GlStateManager.func_179150_h(target.color);
        if (target.depth != 0) {
            GlStateManager.func_179150_h(target.depth);
        }
    }

    /**
     * A null handle stands for the main framebuffer, bound through its own bind call with the
     * viewport flag passed on; a Target binds its framebuffer and, when asked, sets the viewport
     * to the full target size.
     */
    @Override
    public void bindTarget(Object handle, boolean viewport) {
        ensureSaved();
        if (handle == null) {
            Minecraft.func_71410_x().func_147110_a().func_147610_a(viewport);
        } else {
            Target target = (Target) handle;
            glBindFramebuffer(GL30.GL_FRAMEBUFFER, target.fbo);
            if (viewport) {
                GlStateManager.func_179083_b(0, 0, target.width, target.height);
            }
        }
    }

    /**
     * Clears color to transparent black and depth to 1.0 over the whole target. Scissor is turned
     * off and both write masks on first, because glClear honours the scissor box and the write
     * masks.
     */
    @Override
    public void clearTarget(Object handle) {
        bindTarget(handle, false);
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179135_a(true, true, true, true);
        GlStateManager.func_179082_a(0.0F, 0.0F, 0.0F, 0.0F);
        GlStateManager.func_179151_a(1.0);
        GlStateManager.func_179086_m(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public int colorTexture(Object handle) {
        return ((Target) handle).color;
    }

    @Override
    public int depthTexture(Object handle) {
        return ((Target) handle).depth;
    }

    /**
     * Size of the main framebuffer in pixels, read from the same fields mainDepthTexture uses for
     * its copy size.
     */
    @Override
    public int mainWidth() {
        return Minecraft.func_71410_x().func_147110_a().field_147621_c;
    }

    @Override
    public int mainHeight() {
        return Minecraft.func_71410_x().func_147110_a().field_147618_d;
    }

    /** The copy of the main depth buffer and the size and stencil mode it was made for. */
    private int depthFbo, depthTexture, depthWidth, depthHeight;
    /**
     * A change in any of the size or stencil values makes mainDepthTexture rebuild the copy before
     * blitting.
     */
    private boolean depthStencil;

    /**
     * Returns a depth texture holding the main framebuffer's current depth, blitted fresh on every
     * call. The copy's framebuffer and texture are rebuilt when the main framebuffer's size or
     * stencil setting differs from the recorded one; example: a resize from 1280x720 to 1920x1080
     * deletes the old pair and makes a 1920x1080 one before the blit.
     */
    @Override
    public int mainDepthTexture() {
        ensureSaved();
        Framebuffer main = Minecraft.func_71410_x().func_147110_a();
        int width = main.field_147621_c;
        int height = main.field_147618_d;
        boolean stencil = main.isStencilEnabled();
        if (depthFbo == 0 || depthWidth != width || depthHeight != height || depthStencil != stencil) {
            if (depthFbo != 0) {
                glDeleteFramebuffers(depthFbo);
                GlStateManager.func_179150_h(depthTexture);
            }
            depthWidth = width;
            depthHeight = height;
            depthStencil = stencil;
            if (stencil) {
                //With stencil enabled the copy matches the main framebuffer's 24 depth + 8 stencil bits.
                depthTexture = newTexture(GL30.GL_DEPTH24_STENCIL8, width, height, GL30.GL_DEPTH_STENCIL, GL30.GL_UNSIGNED_INT_24_8, GL11.GL_NEAREST);
            } else {
                depthTexture = newTexture(GL14.GL_DEPTH_COMPONENT24, width, height, GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT, GL11.GL_NEAREST);
            }
            depthFbo = glGenFramebuffers();
            glBindFramebuffer(GL30.GL_FRAMEBUFFER, depthFbo);
            // The attachment point follows the format: a depth-stencil texture goes on the
            // combined attachment, a plain depth texture on the depth attachment.
            glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, stencil ? GL30.GL_DEPTH_STENCIL_ATTACHMENT : GL30.GL_DEPTH_ATTACHMENT, GL11.GL_TEXTURE_2D, depthTexture, 0);
            //No color attachment, so no draw or read buffer.
            GL11.glDrawBuffer(GL11.GL_NONE);
            GL11.glReadBuffer(GL11.GL_NONE);
            int status = glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
            if (status != GL30.GL_FRAMEBUFFER_COMPLETE) {
                InterfaceManager.coreInterface.logError("Dynamic light main depth copy " + width + "x" + height + " is incomplete: " + status);
            }
        }
        // The scissor test also limits blits, so it has to be off for the whole depth buffer to be
        // copied.
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        //Copy only the depth bits of the main framebuffer.
        glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.field_147616_f);
        glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, depthFbo);
        // Depth blits require GL_NEAREST filtering and matching depth formats, which is why the
        // copy's format follows the stencil setting above.
        glBlitFramebuffer(0, 0, width, height, 0, 0, width, height, GL11.GL_DEPTH_BUFFER_BIT, GL11.GL_NEAREST);
        // Binds the main framebuffer again without touching the viewport.
        main.func_147610_a(false);
        return depthTexture;
    }

    //---------- Primitives ----------

    @Override
    public void viewport(int x, int y, int width, int height) {
        GlStateManager.func_179083_b(x, y, width, height);
    }

    /**
     * Clears depth to 1.0 only inside the given rectangle by scissoring the clear. Depth writes
     * are turned on first, because a masked depth buffer is not cleared. Scissor ends off.
     */
    @Override
    public void clearDepth(int x, int y, int width, int height) {
        ensureSaved();
        GlStateManager.func_179132_a(true);
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(x, y, width, height);
        GlStateManager.func_179151_a(1.0);
        GlStateManager.func_179086_m(GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    /**
     * Draws one fullscreen triangle with state chosen by mode: 0 replaces color, 1 and 2 blend
     * into it, 3 and 4 write depth only. Any mode other than 0, 3 and 4 takes the blended branch,
     * and every one of those but 1 uses ONE, ONE. After a color pass it leaves blending off with
     * the usual alpha blend function and depth testing and writes on; after a depth pass, depth
     * testing stays on with GL_LEQUAL and color writes are back on.
     */
    @Override
    public void drawFullscreen(int mode) {
        ensureSaved();
        if (mode == 3 || mode == 4) {
            //Depth only: color writes off, depth written with GL_ALWAYS (mode 3) or GL_LEQUAL (mode 4).
            GlStateManager.func_179084_k();
            GlStateManager.func_179126_j();
            GlStateManager.func_179143_c(mode == 3 ? GL11.GL_ALWAYS : GL11.GL_LEQUAL);
            GlStateManager.func_179132_a(true);
            GlStateManager.func_179135_a(false, false, false, false);
            drawTriangle();
            GlStateManager.func_179135_a(true, true, true, true);
            GlStateManager.func_179143_c(GL11.GL_LEQUAL);
            return;
        }
        // Depth test and writes off, so the fullscreen pass is neither clipped by nor written into
        // the depth buffer.
        GlStateManager.func_179097_i();
        GlStateManager.func_179132_a(false);
        if (mode == 0) {
            GlStateManager.func_179084_k();
        } else {
            GlStateManager.func_179147_l();
            //Mode 1 multiplies into the destination, mode 2 adds to it.
            GlStateManager.func_187401_a(mode == 1 ? GlStateManager.SourceFactor.DST_COLOR : GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
        }
        drawTriangle();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179084_k();
        GlStateManager.func_179126_j();
        GlStateManager.func_179132_a(true);
    }

    /**
     * Attribute-less vertex array made on the first modern fullscreen draw and reused for every
     * later one.
     */
    private int emptyArray;
    /**
     * Legacy counterpart: a buffer of nine zero floats, made once and fed to attribute 0, since
     * legacy draws have no vertex array.
     */
    private int triangleBuffer;

    /**
     * Draws the three-vertex triangle of the fullscreen programs; the vertex shader places the corners.
     */
    private void drawTriangle() {
        if (legacy) {
            // Created once with zeroed contents; later calls reuse it.
            if (triangleBuffer == 0) {
                triangleBuffer = GL15.glGenBuffers();
                GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, triangleBuffer);
                GL15.glBufferData(GL15.GL_ARRAY_BUFFER, BufferUtils.createFloatBuffer(9), GL15.GL_STATIC_DRAW);
            }
            drawArray(triangleBuffer, GL11.GL_TRIANGLES, 0, 3);
            return;
        }
        if (emptyArray == 0) {
            emptyArray = GL30.glGenVertexArrays();
        }
        // The draw needs a vertex array bound even though no attributes are enabled on it.
        GL30.glBindVertexArray(emptyArray);
        GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
    }

    //---------- Bodies ----------

    @Override
    public void listLivingBodies(float partialTicks) {
        // Adds each loaded entity that passes the filters below to the shadow atlas as a candidate
        // with a bounding sphere. With no world loaded it adds nothing.
        if (Minecraft.func_71410_x().field_71441_e == null) {
            return;
        }
        List<Entity> entities = Minecraft.func_71410_x().field_71441_e.field_72996_f;
        for (int i = 0; i < entities.size(); ++i) {
            Entity entity = entities.get(i);
            //Skips the mod's own entities and entities riding in its seats.
            if (entity instanceof ABuilderEntityBase || entity.func_184187_bx() instanceof BuilderEntityLinkedSeat) {
                continue;
            }
            // Entities for which func_82150_aj returns true are left out.
            if (!entity.func_82150_aj()) {
                //Box centre moved back to the interpolated position, radius half the box diagonal.
                AxisAlignedBB box = entity.func_174813_aQ();
                double dx = box.field_72336_d - box.field_72340_a;
                double dy = box.field_72337_e - box.field_72338_b;
                double dz = box.field_72334_f - box.field_72339_c;
                // The box follows the current position, so subtracting this tick's motion times (1
                // - partialTicks) gives the interpolated centre; example: x moved 0.4 this tick
                // and partialTicks 0.25 shift the centre back by 0.3.
                double cullX = (box.field_72340_a + box.field_72336_d) * 0.5D - (entity.field_70165_t - entity.field_70142_S) * (1.0F - partialTicks);
                double cullY = (box.field_72338_b + box.field_72337_e) * 0.5D - (entity.field_70163_u - entity.field_70137_T) * (1.0F - partialTicks);
                double cullZ = (box.field_72339_c + box.field_72334_f) * 0.5D - (entity.field_70161_v - entity.field_70136_U) * (1.0F - partialTicks);
                // Half the box diagonal; a 0.6 by 1.8 by 0.6 box gives sqrt(0.09 + 0.81 + 0.09),
                // about 0.995.
                float cullRadius = (float) Math.sqrt(dx * dx * 0.25D + dy * dy * 0.25D + dz * dz * 0.25D);
                DynamicLightShadowAtlas.addCandidate(entity, cullX, cullY, cullZ, cullRadius);
            }
        }
    }

    /** Reflective access to the layer list of living entity renderers, null on failure. */
    private static List<LayerRenderer<?>> layerRenderers(Render<?> renderer) {
        // Non-living renderers and any failure of the reflective read give null, and the capture
        // then draws with the layers unchanged.
        if (!(renderer instanceof RenderLivingBase)) {
            return null;
        }
        try {
            return ObfuscationReflectionHelper.getPrivateValue(RenderLivingBase.class, (RenderLivingBase<?>) renderer, "field_177097_h");
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Layers left out of the capture: held items, head gear, glowing eyes and effect layers.
     */
    private static boolean skippedLayer(LayerRenderer<?> layer) {
        // Checked with instanceof, so subclasses of these layers are left out too.
        return layer instanceof LayerHeldItem || layer instanceof LayerCustomHead
                || layer instanceof LayerSpiderEyes || layer instanceof LayerEndermanEyes || layer instanceof LayerEnderDragonEyes
                || layer instanceof LayerCreeperCharge || layer instanceof LayerWitherAura || layer instanceof LayerEnderDragonDeath;
    }

    /**
     * Holds the feedback output of one capture, 262144 floats to start; captureLiving replaces it
     * with a larger one on overflow, up to 1 << 22 floats, and keeps the larger one for later
     * captures.
     */
    private FloatBuffer feedback = BufferUtils.createFloatBuffer(262144);
    /**
     * Side of the square viewport used during capture; 0 until the first capture queries the
     * limit. readPolygons divides by it to map window coordinates back into blocks.
     */
    private int maxViewport;

    /**
     * Texture manager swapped in during the capture to mark each texture bind in the feedback stream.
     */
    private MarkingTextures markingTextures;

    /**
     * Records the entity's geometry as its normal renderer draws it, by running that render in
     * feedback mode under an orthographic cube around the body, then parses the feedback into the
     * body's quad and triangle corner lists. All GL state it changes is put back in the outer
     * finally block; the swapped texture managers and layer list are put back in an inner finally
     * even if rendering throws. A body whose entity has no renderer keeps its previous geometry.
     */
    @Override
    public void captureLiving(DynamicLightBody body, double cameraX, double cameraY, double cameraZ, float partialTicks) {
        Entity entity = (Entity) body.entity;
        Render<Entity> renderer = Minecraft.func_71410_x().func_175598_ae().func_78713_a(entity);
        if (renderer == null) {
            return;
        }
        ensureSaved();
        if (maxViewport == 0) {
            ints.clear();
            GL11.glGetInteger(GL11.GL_MAX_VIEWPORT_DIMS, ints);
            // Clamped to 1024..8192: reported limits of 16384 give 8192, of 4096 give 4096, and of
            // 512 still give 1024.
            maxViewport = Math.max(1024, Math.min(8192, Math.min(ints.get(0), ints.get(1))));
        }

        //Positions relative to the camera; the capture covers a cube of half-size half around the body centre.
        double centreX = body.centreX - cameraX;
        double centreY = body.centreY - cameraY;
        double centreZ = body.centreZ - cameraZ;
        // Margin beyond the body's radius; radius 1 gives half 2.5, a cube 5 blocks across.
        float half = body.radius * 1.5F + 1.0F;
        // Interpolated entity position relative to the camera, handed to the renderer below; the
        // yaw is interpolated between its two fields by partialTicks the same way.
        double x = entity.field_70142_S + (entity.field_70165_t - entity.field_70142_S) * partialTicks - cameraX;
        double y = entity.field_70137_T + (entity.field_70163_u - entity.field_70137_T) * partialTicks - cameraY;
        double z = entity.field_70136_U + (entity.field_70161_v - entity.field_70136_U) * partialTicks - cameraZ;
        float yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;

        //Save the state the renderer touches so it can be put back afterwards.
        float brightnessX = OpenGlHelper.lastBrightnessX;
        // The brightness fields are plain statics the render can change, so they are read here and
        // written back at the end.
        float brightnessY = OpenGlHelper.lastBrightnessY;
        int program = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
        ints.clear();
        GL11.glGetInteger(GL11.GL_VIEWPORT, ints);
        int vx = ints.get(0), vy = ints.get(1), vw = ints.get(2), vh = ints.get(3);
        boolean cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        int activeUnit = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        int framebuffer = GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
        //Legacy contexts have no vertex arrays.
        int vertexArray = legacy ? 0 : GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
        int arrayBuffer = GL11.glGetInteger(GL15.GL_ARRAY_BUFFER_BINDING);
        ints.clear();
        GL11.glGetInteger(GL11.GL_SCISSOR_BOX, ints);
        int sx = ints.get(0), sy = ints.get(1), sw = ints.get(2), sh = ints.get(3);
        boolean scissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
        bytes.clear();
        GL11.glGetBoolean(GL11.GL_COLOR_WRITEMASK, bytes);
        boolean colorR = bytes.get(0) != 0, colorG = bytes.get(1) != 0, colorB = bytes.get(2) != 0, colorA = bytes.get(3) != 0;
        boolean depthTest = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        boolean depthMask = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
        int depthFunc = GL11.glGetInteger(GL11.GL_DEPTH_FUNC);
        boolean blend = GL11.glIsEnabled(GL11.GL_BLEND);
        // No program during capture, so the vertices are transformed by the projection and
        // modelview matrices loaded below.
        OpenGlHelper.func_153161_d(0);
        //Nothing reaches the screen: the geometry only goes into the feedback buffer.
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(0, 0, 0, 0);
        if (!legacy) {
            GL30.glBindVertexArray(0);
        }
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
        //Culling off so that both sides of each face are captured.
        GlStateManager.func_179129_p();

        //Ortho projection over the capture cube, modelview centred on the body.
        GlStateManager.func_179128_n(GL11.GL_PROJECTION);
        GlStateManager.func_179094_E();
        GlStateManager.func_179096_D();
        // Each axis maps -half..half to the clip range, around the body centre that the
        // translation below moves to the origin.
        GlStateManager.func_179130_a(-half, half, -half, half, -half, half);
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
        GlStateManager.func_179094_E();
        GlStateManager.func_179096_D();
        GlStateManager.func_179137_b(-centreX, -centreY, -centreZ);
        // Window x and y then span 0..maxViewport; readPolygons reverses this with the same size.
        GlStateManager.func_179083_b(0, 0, maxViewport, maxViewport);

        Minecraft mc = Minecraft.func_71410_x();
        RenderManager manager = mc.func_175598_ae();
        TextureManager textures = mc.field_71446_o;
        TextureManager managerTextures = manager.field_78724_e;
        // Created once with the game's resource manager and reused; only the manager it forwards
        // to is updated per capture.
        if (markingTextures == null) {
            markingTextures = new MarkingTextures(mc.func_110442_L());
        }
        markingTextures.textures = textures;

        //The feedback pass retries with a four times larger buffer while the buffer overflows.
        int written = -1;
        try {
            // At most four passes; the loop ends as soon as one pass fits the buffer.
            for (int attempt = 0; attempt < 4 && written < 0; ++attempt) {
                feedback.clear();
                GL11.glFeedbackBuffer(GL11.GL_3D_COLOR_TEXTURE, feedback);
                GL11.glRenderMode(GL11.GL_FEEDBACK);
                //Skipped layers are removed for this one render call and the slime gel is wrapped with
                //blend marks; the original list is put back afterwards.
                List<LayerRenderer<?>> layers = layerRenderers(renderer);
                // Copy of the full list, used both to rebuild the trimmed list and to refill the
                // original afterwards.
                List<LayerRenderer<?>> all = layers != null ? new ArrayList<>(layers) : null;
                if (layers != null) {
                    // layerRenderers hands back the renderer's own list, so this edit changes what the
                    // renderer draws until the finally block refills it.
                    layers.clear();
                    for (LayerRenderer<?> layer : all) {
                        if (layer instanceof LayerSlimeGel) {
                            layers.add(new MarkedLayer(layer));
                        } else if (!skippedLayer(layer)) {
                            layers.add(layer);
                        }
                    }
                }
                // Both references are swapped so each bind during the render goes through
                // MarkingTextures and emits a pass-through mark.
                mc.field_71446_o = markingTextures;
                manager.field_78724_e = markingTextures;
                try {
                    renderer.func_76986_a(entity, x, y, z, yaw, partialTicks);
                } finally {
                    mc.field_71446_o = textures;
                    manager.field_78724_e = managerTextures;
                    //Leaving feedback mode returns the number of values written, negative on overflow.
                    written = GL11.glRenderMode(GL11.GL_RENDER);
                    if (layers != null) {
                        layers.clear();
                        layers.addAll(all);
                    }
                }
                if (written < 0) {
                    // Quadruples the capacity up to 1 << 22 floats: 262144 becomes 1048576, then
                    // 4194304, and further overflowing passes keep that size. If all four passes
                    // overflow, written stays negative and no polygons are read.
                    feedback = BufferUtils.createFloatBuffer(Math.min(1 << 22, feedback.capacity() * 4));
                }
            }
            //The old geometry is cleared even when the capture failed.
            body.clearLiving();
            // Zero values written means nothing was drawn, so the body stays empty.
            if (written > 0) {
                readPolygons(body, written, centreX, centreY, centreZ, half);
            }
        } finally {
            // Undoes the capture's state changes from the values read before it; the framebuffer
            // goes back through the wrapper that matches the context.
            glBindFramebuffer(GL30.GL_FRAMEBUFFER, framebuffer);
            GlStateManager.func_179083_b(vx, vy, vw, vh);
            GL11.glScissor(sx, sy, sw, sh);
            if (!scissor) {
                GL11.glDisable(GL11.GL_SCISSOR_TEST);
            }
            GlStateManager.func_179135_a(colorR, colorG, colorB, colorA);
            GlStateManager.func_179132_a(depthMask);
            GlStateManager.func_179143_c(depthFunc);
            if (depthTest) {
                GlStateManager.func_179126_j();
            } else {
                GlStateManager.func_179097_i();
            }
            if (blend) {
                GlStateManager.func_179147_l();
            } else {
                GlStateManager.func_179084_k();
            }
            GlStateManager.func_179138_g(activeUnit);
            if (!legacy) {
                GL30.glBindVertexArray(vertexArray);
            }
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, arrayBuffer);
            GlStateManager.func_179128_n(GL11.GL_PROJECTION);
            // Pops the matrices pushed before the capture, returning both stacks to their earlier
            // depth.
            GlStateManager.func_179121_F();
            GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
            GlStateManager.func_179121_F();
            // Culling is only re-enabled here; the capture had turned it off.
            if (cull) {
                GlStateManager.func_179089_o();
            }
            // Alpha test ends disabled whatever the renderer left, matching the baseline
            // ensureSaved set.
            GlStateManager.func_179118_c();
            OpenGlHelper.func_153161_d(program);
            OpenGlHelper.lastBrightnessX = brightnessX;
            OpenGlHelper.lastBrightnessY = brightnessY;
        }
    }

    /**
     * Turns the feedback buffer into body corners.  Pass-through tokens carry the bound texture name and
     * the blended, opaque and hidden marks.
     */
    private void readPolygons(DynamicLightBody body, int written, double cx, double cy, double cz, float half) {
        // Walks the feedback tokens, each a float cast back to int. Pass-through marks set the
        // texture and cut for the polygons after them; polygons seen while hidden is set are
        // skipped, but their vertices are still stepped over so parsing stays aligned. Four-vertex
        // polygons are kept as quads, and the others are fanned from their first vertex: n 5 gives
        // (0,1,2), (0,2,3) and (0,3,4), and n 3 a single triangle.
        float scale = 2.0F * half / maxViewport;
        int texture = 0;
        // Starts at the opaque threshold, the same value MARK_OPAQUE sets.
        float cut = 0.1F;
        boolean hidden = false;
        int i = 0;
        //An unknown token stops the parse, keeping the polygons read so far.
        while (i < written) {
            int token = (int) feedback.get(i++);
            if (token == GL11.GL_POLYGON_TOKEN) {
                int n = (int) feedback.get(i++);
                if (!hidden) {
                    if (n == 4) {
                        for (int k = 0; k < 4; ++k) {
                            corner(body, true, i + k * FEEDBACK_VERTEX, texture, cut, cx, cy, cz, half, scale);
                        }
                    } else {
                        for (int k = 1; k + 1 < n; ++k) {
                            corner(body, false, i, texture, cut, cx, cy, cz, half, scale);
                            corner(body, false, i + k * FEEDBACK_VERTEX, texture, cut, cx, cy, cz, half, scale);
                            corner(body, false, i + (k + 1) * FEEDBACK_VERTEX, texture, cut, cx, cy, cz, half, scale);
                        }
                    }
                }
                // Steps over n vertices of 11 floats each, whether or not they were used.
                i += n * FEEDBACK_VERTEX;
            } else if (token == GL11.GL_POINT_TOKEN) {
                i += FEEDBACK_VERTEX;
            } else if (token == GL11.GL_LINE_TOKEN || token == GL11.GL_LINE_RESET_TOKEN) {
                i += 2 * FEEDBACK_VERTEX;
            } else if (token == GL11.GL_PASS_THROUGH_TOKEN) {
                // Non-negative marks are texture names; they also end a hidden stretch, so only
                // polygons drawn while the glint texture is bound are dropped.
                int mark = (int) feedback.get(i++);
                if (mark >= 0) {
                    texture = mark;
                    hidden = false;
                } else if (mark == MARK_BLENDED) {
                    cut = 0.75F;
                } else if (mark == MARK_OPAQUE) {
                    cut = 0.1F;
                    hidden = false;
                } else if (mark == MARK_HIDDEN) {
                    hidden = true;
                }
            } else {
                break;
            }
        }
    }

    /** Converts one feedback vertex (x, y, z, color r/g/b/a, texture s/t/r/q) into a body corner. */
    private void corner(DynamicLightBody body, boolean quad, int at, int texture, float cut, double cx, double cy, double cz, float half, float scale) {
        //Window coordinates back to camera-relative world space; window depth 0..1 maps onto +half..-half.
        float px = (float) (feedback.get(at) * scale - half + cx);
        // Example: with half 2.5 and maxViewport 8192, scale is 5/8192, so window x 4096 gives
        // 4096 * 5/8192 - 2.5 = 0 plus cx, the body centre; window depth 0.25 gives -(0.5 - 1) *
        // 2.5 = 1.25 plus cz.
        float py = (float) (feedback.get(at + 1) * scale - half + cy);
        float pz = (float) (-(feedback.get(at + 2) * 2.0F - 1.0F) * half + cz);
        // s and t are divided by q when it is nonzero, undoing any projective scaling; a q of 0
        // leaves them as read.
        float q = feedback.get(at + 10);
        float u = q != 0.0F ? feedback.get(at + 7) / q : feedback.get(at + 7);
        float v = q != 0.0F ? feedback.get(at + 8) / q : feedback.get(at + 8);
        if (quad) {
            body.addQuadCorner(px, py, pz, u, v, texture, cut);
        } else {
            body.addTriangleCorner(px, py, pz, u, v, texture, cut);
        }
    }

    /**
     * Sets the state for a run of drawBody calls: depth test with GL_LEQUAL and depth writes on,
     * culling and blending off, and color writes off until endBodies.
     */
    @Override
    public void beginBodies() {
        ensureSaved();
        //Depth only, both sides, no blending.
        GlStateManager.func_179126_j();
        GlStateManager.func_179143_c(GL11.GL_LEQUAL);
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179129_p();
        GlStateManager.func_179084_k();
        GlStateManager.func_179135_a(false, false, false, false);
    }

    /**
     * Draws one body's corners into the current target, setting the program's cut uniform for each
     * part. A body with a display list plays it with its single texture and cut. Otherwise GPU
     * storage is made on first draw, the corner data is uploaded only while body.uploaded is
     * false, and each texture run binds its texture, sets its cut and draws its range.
     */
    @Override
    public void drawBody(DynamicLightBody body, int cutLocation) {
        //Bodies with a display list play it back directly.
        if (body.buffer != null) {
            if (!legacy) {
                GL30.glBindVertexArray(0);
            }
            bindTexture(0, body.texture);
            setCut(cutLocation, body.cut);
            // The buffer field holds a display-list name as an Integer.
            GL11.glCallList((Integer) body.buffer);
            return;
        }
        Corners gpu = (Corners) body.gpu;
        if (gpu == null) {
            body.gpu = gpu = new Corners();
            gpu.positions = GL15.glGenBuffers();
            if (!legacy) {
                gpu.array = GL30.glGenVertexArrays();
                GL30.glBindVertexArray(gpu.array);
                GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, gpu.positions);
                // The vertex array records these pointers, so later modern draws only rebind it;
                // legacy contexts have no vertex array and set the pointers at each draw in
                // drawCorners.
                pointCorners();
            }
        } else if (!legacy) {
            GL30.glBindVertexArray(gpu.array);
        }
        int quadCorners = body.quadCorners();
        int triangleCorners = body.triangleCorners();
        if (!body.uploaded) {
            body.uploaded = true;
            int floats = (quadCorners + triangleCorners) * 5;
            if (gpu.staging == null || gpu.staging.capacity() < floats) {
                // Half again the needed size, so modest growth reuses the buffer: 100 quad corners
                // and 30 triangle corners need 650 floats and get 975.
                gpu.staging = BufferUtils.createFloatBuffer(floats + floats / 2);
            }
            gpu.staging.clear();
            //Quads first, then triangles, in one buffer with one stride.
            putCorners(gpu.staging, body.quadPositions, body.quadUVs, quadCorners);
            putCorners(gpu.staging, body.trianglePositions, body.triangleUVs, triangleCorners);
            gpu.staging.flip();
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, gpu.positions);
            GL15.glBufferData(GL15.GL_ARRAY_BUFFER, gpu.staging, GL15.GL_DYNAMIC_DRAW);
        }
        // Run bounds are corner indices into the quad list; empty runs are skipped without binding
        // a texture.
        for (int run = 0; run < body.runs(true); ++run) {
            int first = body.runStart(true, run);
            int count = body.runEnd(true, run) - first;
            if (count > 0) {
                bindTexture(0, body.runTexture(true, run));
                setCut(cutLocation, body.runCut(true, run));
                drawCorners(gpu, GL11.GL_QUADS, first, count);
            }
        }
        for (int run = 0; run < body.runs(false); ++run) {
            int first = body.runStart(false, run);
            int count = body.runEnd(false, run) - first;
            if (count > 0) {
                bindTexture(0, body.runTexture(false, run));
                setCut(cutLocation, body.runCut(false, run));
                // Triangle corners follow all quad corners in the buffer, so their run starts are
                // offset by quadCorners.
                drawCorners(gpu, GL11.GL_TRIANGLES, quadCorners + first, count);
            }
        }
    }

    /** Sets the cut threshold when the program has that uniform. */
    private static void setCut(int location, float cut) {
        // A location of -1, which GL gives for a uniform the program lacks, is skipped.
        if (location >= 0) {
            GL20.glUniform1f(location, cut);
        }
    }

    /**
     * Interleaves three position floats and two UV floats per corner, matching CORNER_BYTES and
     * the 12-byte UV offset in pointCorners.
     */
    private static void putCorners(FloatBuffer staging, float[] positions, float[] uvs, int corners) {
        for (int c = 0; c < corners; ++c) {
            staging.put(positions, 3 * c, 3).put(uvs, 2 * c, 2);
        }
    }

    /** Points the attribute pointers at the corner buffer, the VAO (or state) keeps this setup. */
    private static void pointCorners() {
        // Must run with the corner buffer bound to GL_ARRAY_BUFFER, because each pointer takes the
        // buffer bound at the time of the call.
        GL20.glEnableVertexAttribArray(0);
        GL20.glVertexAttribPointer(0, 3, GL11.GL_FLOAT, false, CORNER_BYTES, 0L);
        GL20.glEnableVertexAttribArray(UV_ATTRIBUTE);
        GL20.glVertexAttribPointer(UV_ATTRIBUTE, 2, GL11.GL_FLOAT, false, CORNER_BYTES, 12L);
    }

    /**
     * Modern contexts draw from the vertex array bound in drawBody. Legacy contexts bind the
     * buffer and set the pointers for each draw, then disable both attributes so later draws that
     * do not set them do not read from this buffer.
     */
    private static void drawCorners(Corners gpu, int mode, int first, int count) {
        if (!legacy) {
            GL11.glDrawArrays(mode, first, count);
            return;
        }
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, gpu.positions);
        pointCorners();
        GL11.glDrawArrays(mode, first, count);
        GL20.glDisableVertexAttribArray(0);
        GL20.glDisableVertexAttribArray(UV_ATTRIBUTE);
    }

    /** Draws position-only vertices from the given buffer. */
    private static void drawArray(int buffer, int mode, int first, int count) {
        // Used for the legacy fullscreen triangle: attribute 0 reads three floats per vertex with
        // a 12-byte stride and is disabled again after the draw.
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, buffer);
        GL20.glEnableVertexAttribArray(0);
        GL20.glVertexAttribPointer(0, 3, GL11.GL_FLOAT, false, 12, 0L);
        GL11.glDrawArrays(mode, first, count);
        GL20.glDisableVertexAttribArray(0);
    }

    /**
     * Closes a beginBodies sequence: on modern contexts it unbinds the body vertex array so later
     * binds do not change it, and it turns color writes back on. Depth and culling stay as
     * beginBodies set them.
     */
    @Override
    public void endBodies() {
        if (!legacy) {
            GL30.glBindVertexArray(0);
        }
        GlStateManager.func_179135_a(true, true, true, true);
    }

    //---------- Per-body GPU storage ----------

    private static final class Corners {
        /**
         * Vertex array name; stays 0 on legacy contexts.
         */
        int array;
        /**
         * Buffer holding the interleaved positions and UVs of all the body's corners.
         */
        int positions;
        /**
         * Per-body upload staging, kept between uploads.
         */
        FloatBuffer staging;
    }

    //---------- Texture capture ----------

    /**
     * Layer wrapper that brackets the wrapped layer with the blended marker, so its polygons are cut as
     * blended, and the opaque marker after it.
     */
    private static final class MarkedLayer implements LayerRenderer {
        /**
         * The wrapped layer; both methods delegate to it.
         */
        private final LayerRenderer layer;

        MarkedLayer(LayerRenderer layer) {
            this.layer = layer;
        }

        /**
         * The marks go into the feedback stream around the wrapped layer's render; outside
         * feedback mode GL ignores pass-through calls.
         */
        @Override
        public void func_177141_a(EntityLivingBase entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
            GL11.glPassThrough(MARK_BLENDED);
            layer.func_177141_a(entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch, scale);
            GL11.glPassThrough(MARK_OPAQUE);
        }

        /**
         * Passes the wrapped layer's answer through unchanged.
         */
        @Override
        public boolean func_177142_b() {
            return layer.func_177142_b();
        }
    }

    /** Forwards to the real texture manager and marks every bind in the feedback stream. */
    private static final class MarkingTextures extends TextureManager {
        /**
         * The manager to forward to, set by captureLiving before each render.
         */
        TextureManager textures;

        /**
         * Built once with the game's resource manager and reused across captures.
         */
        MarkingTextures(IResourceManager resources) {
            super(resources);
        }

        /**
         * Binds through the real manager first, then writes the mark: MARK_HIDDEN for the glint,
         * otherwise the bound texture's GL name, or 0 when the location has no texture object. The
         * name travels as a float, which holds integers exactly up to 16777216.
         */
        @Override
        public void func_110577_a(ResourceLocation location) {
            textures.func_110577_a(location);
            if (ENCHANTED_GLINT.equals(location)) {
                GL11.glPassThrough(MARK_HIDDEN);
            } else {
                ITextureObject texture = textures.func_110581_b(location);
                GL11.glPassThrough(texture != null ? (float) texture.func_110552_b() : 0.0F);
            }
        }

        /**
         * This and the overrides after it forward to the real manager, so loads and registrations
         * made during capture land in its tables.
         */
        @Override
        public boolean func_110580_a(ResourceLocation location, ITickableTextureObject texture) {
            return textures.func_110580_a(location, texture);
        }

        @Override
        public boolean func_110579_a(ResourceLocation location, ITextureObject texture) {
            return textures.func_110579_a(location, texture);
        }

        @Override
        public ITextureObject func_110581_b(ResourceLocation location) {
            return textures.func_110581_b(location);
        }

        @Override
        public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
            return textures.func_110578_a(name, texture);
        }

        @Override
        public void func_110550_d() {
            textures.func_110550_d();
        }

        @Override
        public void func_147645_c(ResourceLocation location) {
            textures.func_147645_c(location);
        }

        @Override
        public void func_110549_a(IResourceManager resources) {
            textures.func_110549_a(resources);
        }
    }
}
