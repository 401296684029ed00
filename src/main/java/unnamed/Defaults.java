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

    public void onNodeEvent(Widget node, int width, LayoutItem result) {
        stack(node, false, width, result);
    }

    public void onNode(Widget node) {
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
                LayoutItem size = child.computeSize(horizontal ? innerWidth - along : innerWidth);
                along += (along == 0 ? 0 : (horizontal ? spacing.horizontalGap : spacing.verticalGap)) + (horizontal ? size.width : size.height);
                across = Math.max(across, horizontal ? size.height : size.width);
            }
        }
        if (!place) {
            result.width = insets.left + Math.max(min.width, horizontal ? along : across) + insets.right;
            result.height = insets.top + Math.max(min.height, horizontal ? across : along) + insets.bottom;
            return;
        }
        Anchor align = node.getAlign();
        int position = horizontal ? insets.left + align.horizontalOffset(innerWidth, along) : insets.top + align.verticalOffset(innerHeight, along);
        for (Widget child = node.getFirstChild(); child != null; child = child.nextSibling) {
            if (child.isVisible()) {
                LayoutItem size = child.computeSize(horizontal ? innerWidth - position : innerWidth);
                if (horizontal) {
                    child.setBounds(position, insets.top, size.width, innerHeight);
                    position += size.width + spacing.horizontalGap;
                } else {
                    child.setBounds(insets.left, position, innerWidth, size.height);
                    position += size.height + spacing.verticalGap;
                }
            }
        }
    }
}
