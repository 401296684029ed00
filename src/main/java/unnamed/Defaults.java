package unnamed;

/**
 * Stacking layout: the visible children one after the other, down a column or along a row. Each
 * child takes the full cross size; the container's alignment places the whole stack.
 */
public final class Defaults implements NodeListener {

    /**
     * Children down a column.
     */
    public static final Defaults LAYOUT = new Defaults(false);

    /**
     * Children along a row.
     */
    public static final Defaults renderer = new Defaults(true);

    private final boolean horizontal;

    private Defaults(boolean horizontal) {
        this.horizontal = horizontal;
    }

    /**
     * Measuring pass: fills result for the given width and places nothing.
     */
    public void onNodeEvent(Widget node, int width, LayoutItem result) {
        stack(node, false, width, result);
    }

    public void onNode(Widget node) {
        // Placing pass: uses the node's own width and height.
        stack(node, true, node.getWidth(), null);
    }

    private void stack(Widget node, boolean place, int width, LayoutItem result) {
        Insets insets = node.getInsets();
        Spacing spacing = node.getSpacing();
        LayoutItem min = node.getMinSize();
        int innerWidth = width - insets.left - insets.right;
        int innerHeight = node.getHeight() - insets.top - insets.bottom;
        int along = 0;
        int across = 0;
        for (Widget child = node.getFirstChild(); child != null; child = child.nextSibling) {
            if (child.isVisible()) {
                // In a row, each child is measured against the width the earlier children leave.
                LayoutItem size = child.computeSize(horizontal ? innerWidth - along : innerWidth);
                // The gap goes only between children: three 20 px children with a 2 px gap take 64
                // px.
                along += (along == 0 ? 0 : (horizontal ? spacing.horizontalGap : spacing.verticalGap)) + (horizontal ? size.width : size.height);
                across = Math.max(across, horizontal ? size.height : size.width);
            }
        }
        if (!place) {
            // The node's minimum size is a floor under the measured stack.
            result.width = insets.left + Math.max(min.width, horizontal ? along : across) + insets.right;
            result.height = insets.top + Math.max(min.height, horizontal ? across : along) + insets.bottom;
            return;
        }
        Anchor align = node.getAlign();
        // A stack longer than the space starts at its beginning.
        int start = (horizontal ? insets.left : insets.top) + Math.max(0, horizontal ? align.horizontalOffset(innerWidth, along) : align.verticalOffset(innerHeight, along));
        int used = 0;
        for (Widget child = node.getFirstChild(); child != null; child = child.nextSibling) {
            if (child.isVisible()) {
                // Measures each child again with the same widths as the measuring pass, so the
                // places match the measured size.
                LayoutItem size = child.computeSize(horizontal ? innerWidth - used : innerWidth);
                used += used == 0 ? 0 : (horizontal ? spacing.horizontalGap : spacing.verticalGap);
                if (horizontal) {
                    // A child never runs past the row's end: a longer text then scrolls.
                    child.setBounds(start + used, insets.top, Math.max(0, Math.min(size.width, innerWidth - used)), innerHeight);
                    used += size.width;
                } else {
                    // In a column, every child gets the full inner width, whatever width it asked
                    // for.
                    child.setBounds(insets.left, start + used, innerWidth, size.height);
                    used += size.height;
                }
            }
        }
    }
}
