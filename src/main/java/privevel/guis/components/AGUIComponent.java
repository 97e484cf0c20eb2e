package privevel.guis.components;

import privevel.baseclasses.Point3D;

/**
 * One part of a GUI, at a point of the screen in GUI pixels from its top left.
 */
public abstract class AGUIComponent {
	public final Point3D position;

	public AGUIComponent(int x, int y) {
		this.position = new Point3D(x, y, 0);
	}

	/**
	 * Draws the component through the rendering interface.
	 */
	public abstract void render();
}
