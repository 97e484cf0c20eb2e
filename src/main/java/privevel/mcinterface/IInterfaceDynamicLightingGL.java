package privevel.mcinterface;

import privevel.rendering.dynamiclight.DynamicLightBody;

/**
 * The GL calls the dynamic lights draw with. Programs, textures and targets are GL names or opaque handles;
 * matrices are column-major float[16]. Vanilla state is saved on the first call and put back by {@link #restore()}.
 */
public interface IInterfaceDynamicLightingGL {
	/**
	 * Returns true when the shaders must be built for the #version 120 profile with EXT_gpu_shader4.
	 */
	boolean legacyContext();

	/**
	 * Puts back the GL state saved before the first dynamic light call of this frame.
	 */
	void restore();

	/**
	 * Compiles and links a program, Position bound to attribute 0 and UV0 to 6; returns 0 on failure.
	 */
	int createProgram(String vertexSource, String fragmentSource, String name);

	void useProgram(int handle);

	/**
	 * Returns the uniform's location in the program, or -1 when it has none.
	 */
	int uniformLocation(int program, String name);

	void setUniform(int location, int value);

	void setUniform(int location, float value);

	void setUniform(int location, float a, float b);

	void setUniform(int location, float a, float b, float c);

	void setUniform(int location, float a, float b, float c, float d);

	void setUniformInts(int location, int a, int b, int c);

	void setUniformArray(int location, float[] values, int components, int count);

	void setUniformMatrix(int location, float[] matrix);

	/**
	 * Creates a nearest-sampled data texture: RGBA floats, or zero-filled single bytes.
	 */
	int createDataTexture(int width, int height, boolean floats);

	/**
	 * Uploads a width by height block of a byte array whose rows are stride bytes apart, at (x, y) in both.
	 */
	void uploadBytes(int texture, byte[] data, int stride, int x, int y, int width, int height);

	/**
	 * Uploads rows of RGBA float texels from texel (0, 0).
	 */
	void uploadFloats(int texture, float[] data, int width, int rows);

	/**
	 * Binds the texture on the unit, leaving the first unit active.
	 */
	void bindTexture(int unit, int texture);

	/**
	 * Creates an offscreen target: a colour texture (half floats or bytes), and a depth texture when wanted.
	 */
	Object createTarget(int width, int height, boolean wantDepth, boolean float16, boolean linear);

	void deleteTarget(Object handle);

	/**
	 * Binds the target, or the game's main framebuffer for null, optionally setting the viewport to all of it.
	 */
	void bindTarget(Object handle, boolean viewport);

	/**
	 * Clears the target's colour to transparent black and its depth to 1.
	 */
	void clearTarget(Object handle);

	int colorTexture(Object handle);

	int depthTexture(Object handle);

	int mainWidth();

	int mainHeight();

	/**
	 * Copies the main framebuffer's depth into a texture of its own and returns that texture.
	 */
	int mainDepthTexture();

	void viewport(int x, int y, int width, int height);

	/**
	 * Clears the depth of the bound target within the rectangle only.
	 */
	void clearDepth(int x, int y, int width, int height);

	/**
	 * Draws the fullscreen triangle: 0 opaque, 1 multiplied into, 2 added to the target, 3 depth only
	 * (always), 4 depth only (less or equal).
	 */
	void drawFullscreen(int mode);

	/**
	 * Queues the living entities around as shadow body candidates.
	 */
	void listLivingBodies(float partialTicks);

	/**
	 * Records the polygons of a candidate's entity, camera-relative, into the body.
	 */
	void captureLiving(DynamicLightBody body, double cameraX, double cameraY, double cameraZ, float partialTicks);

	void beginBodies();

	/**
	 * Draws a body's depth with the bound body program, setting the alpha cut at the location per run.
	 */
	void drawBody(DynamicLightBody body, int cutLocation);

	void endBodies();
}
