/*
 * Pads its content with fixed insets and paints a background taken from its style or, failing
 * that, from whether it has the focus.
 */
package unnamed;

/**
 * A focusable widget that sends its action on FIRE.
 */
public class Button extends WidgetGroup {

    private static final Insets INSETS = new Insets(3, 6, 3, 6);
    private static final RgbColor NORMAL = new RgbColor(0xFFF58A);
    private static final RgbColor FOCUSED = new RgbColor(0xE67817);

    public Button() {
        this("button");
    }

    public Button(String name) {
        super(name);
    }

    public Insets getInsets() {
        return INSETS;
    }

    public RgbColor getBackgroundColor() {
        // A style colour wins, so focus shading shows only without one.
        RgbColor color = super.getBackgroundColor();
        if (color != null) {
            return color;
        }
        return isFocused() ? FOCUSED : NORMAL;
    }
}
