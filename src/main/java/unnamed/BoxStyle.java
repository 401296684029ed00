package unnamed;

/**
 * Layout data for a box placed by its anchor, with a horizontal and a vertical offset (-1 when none is set).
 */
public final class BoxStyle extends Drawable {

    public final Anchor anchor;
    public final int horizontalOffset;
    public final int verticalOffset;

    public BoxStyle(Anchor anchor) {
        // Both offsets -1 mean none is set, so the anchor alone places the box.
        this(anchor, -1, -1);
    }

    public BoxStyle(Anchor anchor, int horizontalOffset, int verticalOffset) {
        this.anchor = anchor;
        this.horizontalOffset = horizontalOffset;
        this.verticalOffset = verticalOffset;
    }
}
