package unnamed;

/**
 * BorderLayout Class
 */
public final class BorderLayout implements NodeListener {

    /**
     * Unique instance of BorderLayout
     */
    public static final BorderLayout INSTANCE = new BorderLayout();

    /**
     * Hidden constructor
     */
    private BorderLayout() {
    }

    /**
     * Measuring pass: it writes the preferred size for the given width into result and never moves
     * any child.
     */
    public final void onNodeEvent(final Widget container, final int width, final LayoutItem result) {
        doLayout(container, false, width, result);
    }

    /**
     * Layout pass at the container's current width. result is null here and is only used when
     * doLayout is false.
     */
    public final void onNode(final Widget container) {
        doLayout(container, true, container.getWidth(), null);
    }

    private static void doLayout(final Widget container, final boolean doLayout, final int width, final LayoutItem result) {
        // Get the insets
        final Insets insets = container.getInsets();
        final LayoutItem minSize = container.getMinSize();
        final Spacing gap = container.getSpacing();
        final int availableWidth = width - insets.left - insets.right;
        final int availableHeight = container.getHeight() - insets.top - insets.bottom;

        // Child widgets
        Widget top = null;
        Widget left = null;
        Widget center = null;
        Widget right = null;
        Widget bottom = null;

        // Pass 1 : retrieve all widgets for each region
        Drawable borderDrawable;
        // Only visible children count, and a later child for a region replaces an earlier one. A
        // child without BorderStyles becomes center only if no center was found yet. A
        // BorderStyles child with any other region value always overwrites center.
        for (Widget childWidget = container.getFirstChild(); childWidget != null; childWidget = childWidget.nextSibling) {
            if (childWidget.isVisible()) {
                if ((borderDrawable = childWidget.getDrawable()) instanceof BorderStyles) {
                    switch (((BorderStyles) borderDrawable).region) {
                        case 1:
                            top = childWidget;
                            break;
                        case 2:
                            right = childWidget;
                            break;
                        case 3:
                            left = childWidget;
                            break;
                        case 4:
                            bottom = childWidget;
                            break;
                        default:
                            center = childWidget;
                    }
                } else if (center == null) {
                    center = childWidget;
                }
            }
        }

        // Handle gaps
        int horizontalGap = 0, verticalGap = 0;
        // A gap is added only between regions that both exist. A lone top child adds no vertical
        // gap.
        final int topGap = (top != null && (left != null || center != null || right != null || bottom != null)) ? gap.verticalGap : 0;
        final int leftGap = (left != null && (center != null || right != null)) ? gap.horizontalGap : 0;
        verticalGap += topGap;
        // verticalGap is the top gap plus the bottom gap, and horizontalGap is the left gap plus
        // the right gap; the right gap counts only beside a center, as the left gap already
        // separates a lone left and right.
        verticalGap += (bottom != null && (left != null || center != null || right != null)) ? gap.verticalGap : 0;
        horizontalGap += leftGap;
        horizontalGap += (right != null && center != null) ? gap.horizontalGap : 0;

        // Pass 2: compute the size
        int topHeight = 0, leftWidth = 0, rightWidth = 0;
        int itemWidth = 0, bottomHeight = 0, middleHeight = 0, middleWidth = 0;

        // Compute size of top widget
        if (top != null) {
            final LayoutItem topSize = top.computeSize(availableWidth);
            // itemWidth ends as the wider of top and bottom.
            itemWidth = topSize.width;
            topHeight = topSize.height;
        }

        // Compute size of left widget
        if (left != null) {
            // The order matters. Left is measured first, right gets what left leaves, and center
            // gets what both leave.
            final LayoutItem leftSize = left.computeSize(availableWidth - horizontalGap);
            leftWidth = leftSize.width;
            middleHeight = leftSize.height;
        }

        // Compute size of right widget
        if (right != null) {
            final LayoutItem rightSize = right.computeSize(availableWidth - leftWidth - horizontalGap);
            rightWidth = rightSize.width;
            middleHeight = Math.max(middleHeight, rightSize.height);
        }

        // Compute size of bottom widget
        if (bottom != null) {
            final LayoutItem bottomSize = bottom.computeSize(availableWidth);
            itemWidth = Math.max(itemWidth, bottomSize.width);
            bottomHeight = bottomSize.height;
        }

        // Compute size of center widget
        if (center != null) {
            final LayoutItem centerSize = center.computeSize(availableWidth - leftWidth - rightWidth - horizontalGap);
            middleWidth = centerSize.width;
            middleHeight = Math.max(middleHeight, centerSize.height);
        }

        if (!doLayout) {
            // For example, insets of 2 and 2, left 30, center 100, right 20, two gaps of 2 and a
            // narrower top and bottom give 2 + max(min, 154) + 2 = 158.
            result.width = insets.left + Math.max(minSize.width, Math.max(itemWidth, leftWidth + middleWidth + rightWidth + horizontalGap)) + insets.right;
            result.height = insets.top + Math.max(minSize.height, topHeight + middleHeight + bottomHeight + verticalGap) + insets.bottom;
            return;
        }

        // Center takes all leftover space, and left and right share its height.
        final int centerWidth = availableWidth - leftWidth - rightWidth - horizontalGap;
        final int centerHeight = availableHeight - topHeight - bottomHeight - verticalGap;

        // Pass 3: layout
        if (center != null) {
            // Center starts after the left column and its gap, and below the top row and its gap.
            center.setBounds(insets.left + leftWidth + leftGap, insets.top + topHeight + topGap, centerWidth, centerHeight);
        }

        // Layout top child
        if (top != null) {
            top.setBounds(insets.left, insets.top, availableWidth, topHeight);
        }

        // Layout left child
        if (left != null) {
            left.setBounds(insets.left, insets.top + topHeight + topGap, leftWidth, centerHeight);
        }

        // Layout right child
        if (right != null) {
            // Right is aligned flush with the inner right edge, whatever the center width.
            right.setBounds(insets.left + availableWidth - rightWidth, insets.top + topHeight + topGap, rightWidth, centerHeight);
        }

        // Layout bottom child
        if (bottom != null) {
            // Bottom is pinned to the inner bottom edge and spans the full inner width.
            bottom.setBounds(insets.left, insets.top + availableHeight - bottomHeight, availableWidth, bottomHeight);
        }

    }
}
