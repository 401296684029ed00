package unnamed;

/**
 * Gaps a layout leaves between the children of a widget.
 */
public final class Spacing {

    /**
     * The fields are final, so this zero-gap instance can be shared.
     */
    public static final Spacing NONE = new Spacing(0, 0);

    public final int horizontalGap;
    public final int verticalGap;

    public Spacing(int horizontalGap, int verticalGap) {
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
    }
}
