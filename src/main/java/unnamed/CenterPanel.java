package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scrolling panel: its children sit in an inner container that scrolls when it is taller than
 * the panel.
 */
public class CenterPanel extends Widget {

    /**
     * Holds every child of the panel; moving it up by scrollY is what scrolls.
     */
    private final Container inner = new Container("innercontainer");
    private boolean scrollable = true;
    private boolean showScrollBar;
    private boolean expanded;
    private int scrollY;

    public CenterPanel() {
        this("scrollpane");
    }

    public CenterPanel(String name) {
        super(name);
        // super.add because this class's add puts children in the inner container, not in the
        // panel.
        super.add(inner);
    }

    /**
     * Children never sit in the panel directly; the panel only ever holds the inner container.
     */
    public Widget add(Widget child) {
        inner.add(child);
        return this;
    }

    public Container getInnerContainer() {
        return inner;
    }

    /**
     * Centres the content in the panel.
     */
    public void setCentered(boolean centered) {
        inner.setStyle(centered ? "align:center" : "align:top-left");
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setShowScrollBar(boolean showScrollBar) {
        this.showScrollBar = showScrollBar;
    }

    /**
     * An expanded panel is at least as tall as the space its parent gives it.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        invalidate();
    }

    /**
     * Lines the children up along a row instead of down a column.
     */
    public void setHorizontal(boolean horizontal) {
        inner.setStyle(horizontal ? "layout:horizontal" : "layout:vertical");
    }

    protected void layoutContent() {
        // The inner container is never shorter than the panel, and scrollY is clamped to 0 through
        // content height minus panel height. For content 300 px high in a 100 px panel, scrollY
        // stays within 0 to 200.
        int contentHeight = inner.computeSize(getWidth()).height;
        int height = Math.max(getHeight(), contentHeight);
        scrollY = Math.max(0, Math.min(scrollY, height - getHeight()));
        // A negative y moves the content up by the scrolled amount.
        inner.setBounds(0, -scrollY, getWidth(), height);
    }

    public LayoutItem getMinSize() {
        LayoutItem min = super.getMinSize();
        if (expanded && parent != null) {
            // The minimum height follows the parent's current height, so the parent must have been
            // sized first.
            min.height = parent.getHeight();
        }
        return min;
    }

    /**
     * Scrolls by a fifth of the panel.
     *
     * @return false when it cannot scroll that way
     */
    public boolean scroll(boolean down) {
        int old = scrollY;
        if (scrollable) {
            // The step is a fifth of the height but at least 8 px: a 100 px panel moves 20 px, and
            // a 30 px panel moves 8 px.
            scrollY += (down ? 1 : -1) * Math.max(8, getHeight() / 5);
            // The layout clamps scrollY, so at either end it returns to its old value and this
            // returns false.
            layoutContent();
            repaint();
        }
        return old != scrollY;
    }

    /**
     * Scrolls so that the child is seen whole.
     */
    public void scrollToChild(Widget child, boolean animate) {
        int top = 0;
        // Adds the y of the child and of each ancestor below the inner container, giving the
        // child's top in content coordinates.
        for (Widget w = child; w != null && w != inner; w = w.parent) {
            top += w.getY();
        }
        // Scrolls the least amount: up to the child's top, or down until its bottom meets the
        // panel's bottom. A child taller than the panel ends with its bottom in view.
        if (top < scrollY) {
            scrollY = top;
        } else if (top + child.getHeight() > scrollY + getHeight()) {
            scrollY = top + child.getHeight() - getHeight();
        }
        // When not scrollable, the new offset only takes effect at the next layout.
        if (scrollable) {
            layoutContent();
        }
    }

    protected void paintContent(Graphics g) {
        super.paintContent(g);
        int total = inner.getHeight();
        if (showScrollBar && total > getHeight()) {
            g.setColor(0x935A25);
            // Thumb position and length are in proportion: a 100 px panel over 400 px of content,
            // scrolled 120, draws a 25 px thumb at y 30.
            g.fillRect(getWidth() - 3, scrollY * getHeight() / total, 3, getHeight() * getHeight() / total);
        }
    }
}
