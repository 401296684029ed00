/*
 * Places a widget's visible children in a grid of equal cells, filled left to right and then top
 * to bottom. The measuring pass (onNodeEvent) and the layout pass (onNode) both run through
 * layoutGrid, which walks the children once. In the layout pass each child is given its cell's
 * bounds. In the measuring pass the largest child width and height are collected and turned into
 * the node's preferred size.
 */
package unnamed;

/**
 * Bố cục bảng.
 *
 */
public final class GridLayout2 implements NodeListener {
    /**
     * Shared one-column, one-row instance.
     */
    public static final GridLayout2 DEFAULT = new GridLayout2();
    private int columns;
    private int rows;

    public GridLayout2() {
        this(1, 1);
    }

    /**
     * cols and rows must be at least 1, because both divide the available space.
     */
    public GridLayout2(int cols, int rows) {
        this.columns = cols;
        this.rows = rows;
    }

    /**
     * Measuring pass. The preferred size for the available width is written into contentSize.
     */
    public final void onNodeEvent(
            Widget node, int width, LayoutItem contentSize) {
        layoutGrid(node, false, width, contentSize);
    }

    public final void onNode(Widget node) {
        // Lays out at the node's current width; contentSize is null because only the measuring
        // pass writes a size.
        layoutGrid(node, true, node.getWidth(), null);
    }

    private void layoutGrid(Widget node, boolean layout, int width, LayoutItem contentSize) {
        Insets nodeInsets = node.getInsets();
        LayoutItem layoutSize = node.getMinSize();
        Spacing spacing = node.getSpacing();
        // Gaps fall only between cells, so 3 columns with a gap of 2 take 4 pixels.
        int autoWidthSpacing = spacing.horizontalGap * (columns - 1);
        int autoHeightSpacing = spacing.verticalGap * (rows - 1);
        int autoWidth = width - nodeInsets.left - nodeInsets.right;
        int autoHeight = node.getHeight() - nodeInsets.top - nodeInsets.bottom;
        // Example: an inner width of 100, 2 columns and a gap of 4 give cells (100 - 4) / 2 = 48
        // wide, and the second column starts at 48 + 4 = 52. Integer division drops any remainder.
        int fixedWidth = (autoWidth - autoWidthSpacing) / columns;
        int fixedHeight = (autoHeight - autoHeightSpacing) / rows;
        int col = 0;
        int row = 0;
        int maxInducedWidth = 0;
        int maxInducedHeight = 0;
        // Invisible children are skipped without taking a cell.
        for (Widget child = node.getFirstChild(); child != null; child = child.nextSibling) {
            if (!child.isVisible()) {
                continue;
            }
            if (layout) {
                child.setBounds(
                        nodeInsets.left + col * (fixedWidth + spacing.horizontalGap),
                        nodeInsets.top + row * (fixedHeight + spacing.verticalGap),
                        fixedWidth, fixedHeight);
            } else {
                LayoutItem childSize;
                // Each child is measured against the full inner width, not against one cell's
                // width.
                childSize = child.computeSize(autoWidth);
                maxInducedWidth = Math.max(maxInducedWidth, childSize.width);
                maxInducedHeight = Math.max(maxInducedHeight, childSize.height);
            }
            col++;
            if (col >= columns) {
                col = 0;
                row++;
                // Once every cell is filled, later children are neither placed nor measured.
                if (row >= rows) {
                    break;
                }
            }
        }
        if (!layout) {
            // Example: 2 columns, a gap of 4 and a widest child of 30 give 30 * 2 + 4 = 64, unless
            // the node's minimum width is larger; the insets are added around that.
            contentSize.width = nodeInsets.left + Math.max(layoutSize.width,
                    maxInducedWidth * columns + autoWidthSpacing) + nodeInsets.right;
            contentSize.height = nodeInsets.top + Math.max(layoutSize.height,
                    maxInducedHeight * rows + autoHeightSpacing) + nodeInsets.bottom;
        }
    }
}
