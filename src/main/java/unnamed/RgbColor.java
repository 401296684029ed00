/*
 * RgbColor wraps one int colour in 0xRRGGBB form, fixed at construction. The constants are
 * 0xFF0000 red, 0x00FF00 green, 0x0000FF blue, 0 black and 0xFFFFFF white.
 */
package unnamed;

/**
 * Tiny value object wrapper around a packed RGB color.
 */
public final class RgbColor {

    public static final RgbColor RED = new RgbColor(16711680);
    public static final RgbColor GREEN = new RgbColor(65280);
    public static final RgbColor BLUE = new RgbColor(255);
    public static final RgbColor BLACK = new RgbColor(0);
    public static final RgbColor WHITE = new RgbColor(16777215);
    private int rgb;

    public RgbColor(int color) {
        rgb = color;
    }

    public final int getRgb() {
        return rgb;
    }
}
