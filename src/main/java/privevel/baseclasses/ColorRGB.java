package privevel.baseclasses;

/**
 * A colour with components from 0 to 1.
 */
public class ColorRGB {
	public static final ColorRGB WHITE = new ColorRGB(255, 255, 255);
	public static final ColorRGB RED = new ColorRGB(255, 0, 0);
	public static final ColorRGB GREEN = new ColorRGB(0, 255, 0);
	public static final ColorRGB DARK_GRAY = new ColorRGB(64, 64, 64);

	public float red;
	public float green;
	public float blue;

	public ColorRGB() {
	}

	public ColorRGB(int red, int green, int blue) {
		this.red = red / 255F;
		this.green = green / 255F;
		this.blue = blue / 255F;
	}

	/**
	 * Takes the colour from a hex number such as 0x5000FF.
	 */
	public ColorRGB(int rgbHex) {
		this(rgbHex >> 16 & 255, rgbHex >> 8 & 255, rgbHex & 255);
	}

	public ColorRGB setTo(ColorRGB other) {
		red = other.red;
		green = other.green;
		blue = other.blue;
		return this;
	}
}
