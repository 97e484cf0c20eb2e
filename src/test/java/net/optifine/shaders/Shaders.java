// Stand-in for OptiFine's Shaders, which says whether a shader pack is loaded: a test loads one by setting it.
package net.optifine.shaders;

public class Shaders {
	public static boolean shaderPackLoaded;
	public static boolean isShadowPass;
}
