package privevel.guis.components;

import privevel.baseclasses.Point3D;

/**
 * One part of a GUI, at a point of the screen in GUI pixels from its top left.
 */
public abstract class AGUIComponent {
	public final Point3D position;
	/** Hidden components are neither drawn nor their text. */
	public boolean visible = true;
	/** The component's text, drawn at the text position, or null for none. */
	public String text;
	public final Point3D textPosition = new Point3D();

	public AGUIComponent(int x, int y) {
		this.position = new Point3D(x, y, 0);
	}

	/**
	 * The HUD's components lay themselves out on the whole screen each frame, so their size is not kept.
	 */
	public AGUIComponent(int x, int y, int width, int height) {
		this(x, y);
	}

	/**
	 * Draws the component of a screen through the rendering interface.
	 */
	public void render() {
	}

	/**
	 * Draws the component in one of the two passes of a HUD frame: first without blending, then with it.
	 */
	public void render(AGUIBase gui, int mouseX, int mouseY, boolean renderBright, boolean renderLitTexture, boolean blendingEnabled, float partialTicks) {
	}

	/**
	 * Draws the component's text, after both passes.
	 */
	public void renderText(boolean renderTextLit, int worldLightValue) {
	}

	/**
	 * Returns how far in front of the GUI's plane the component draws.
	 */
	public int getZOffset() {
		return 0;
	}
}
