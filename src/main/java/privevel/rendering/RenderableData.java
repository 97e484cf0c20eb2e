package privevel.rendering;

import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.TransformationMatrix;
import privevel.mcinterface.InterfaceManager;

/**
 * Vertices and how to draw them: where (the transform, applied at each draw to the space drawn in), in what
 * colour and alpha, with which texture and light. White, opaque and untextured until set.
 */
public class RenderableData {
	public final RenderableVertices vertexObject;
	public final TransformationMatrix transform = new TransformationMatrix();
	public final ColorRGB color = new ColorRGB(255, 255, 255);
	public float alpha = 1;
	/** The texture, as "domain:path", or null to draw in flat colour. */
	public String texture;
	/** How the world's light falls on the vertices; null leaves it to the pass drawn in. */
	public LightingMode lightMode;
	/** True for vertices drawn blended over what is behind them. */
	public boolean isTranslucent;
	/** True for translucent vertices that still write depth, so later ones behind them stay hidden. */
	public boolean depthWriting;

	public RenderableData(RenderableVertices vertexObject) {
		this.vertexObject = vertexObject;
	}

	public RenderableData(RenderableVertices vertexObject, String texture) {
		this(vertexObject);
		this.texture = texture;
	}

	public void setColor(ColorRGB newColor) {
		color.setTo(newColor);
	}

	public void setAlpha(float newAlpha) {
		alpha = newAlpha;
	}

	public void setLightMode(LightingMode mode) {
		lightMode = mode;
	}

	public void setTranslucentOverride() {
		isTranslucent = true;
	}

	public void setTexture(String newTexture) {
		texture = newTexture;
	}

	public void setDepthWriting(boolean enabled) {
		depthWriting = enabled;
	}

	/**
	 * Draws the vertices as they are now.
	 */
	public void render() {
		InterfaceManager.renderingInterface.renderVertices(this);
	}

	/**
	 * Lets go of what the GL holds for the vertices once they are no longer drawn. They are sent anew at each draw,
	 * so it holds nothing.
	 */
	public void destroy() {
	}

	public enum LightingMode {
		/** Full-bright: neither the world's light nor the GL's lighting shades it. */
		IGNORE_ALL_LIGHTING
	}
}
