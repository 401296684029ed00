package unnamed;

/**
 * Layout data for a box placed by its anchor, with a width and a height (-1 for its own size).
 */
public final class BoxStyle extends Drawable {

    public final Anchor anchor;
    public final int horizontalOffset;
    public final int verticalOffset;

    public BoxStyle(Anchor anchor) {
        this(anchor, -1, -1);
    }

    public BoxStyle(Anchor anchor, int horizontalOffset, int verticalOffset) {
        this.anchor = anchor;
        this.horizontalOffset = horizontalOffset;
        this.verticalOffset = verticalOffset;
    }
}
