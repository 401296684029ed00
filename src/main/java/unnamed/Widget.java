package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base of the widget tree: children linked by siblings, bounds relative to the parent, a size
 * measured through the layout manager, a style and an optional action.
 */
public class Widget {

    /**
     * Shared default layout: children in lines, left to right.
     */
    private static final NodeListener FLOW = new FlowLayout();

    /**
     * Kept in step with the parent's firstChild and lastChild by attachChild and detach; changing
     * them directly breaks the list.
     */
    public Widget parent;
    public Widget nextSibling;
    public Widget previousSibling;

    /**
     * The popup this widget is shown in, or the one it has open.
     */
    protected Widget activeChild;

    /**
     * Desktop that this widget belongs to when it is not reached through a screen.
     */
    protected GameContext rootContext;

    private Widget firstChild;
    private Widget lastChild;

    private final String name;
    private final NodeList style = new NodeList();
    private String action;
    private boolean visible = true;

    private int x;
    private int y;
    private int width;
    private int height;

    private final LayoutItem cachedSize = new LayoutItem(this);
    /**
     * -1 marks the cached size as not measured; invalidate sets it back.
     */
    private int cachedWidth = -1;

    public Widget() {
        this(null);
    }

    public Widget(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // ---- tree

    public Widget getFirstChild() {
        return firstChild;
    }

    public Widget getLastChild() {
        return lastChild;
    }

    public Widget add(Widget child) {
        return attachChild(child);
    }

    /**
     * Links the child as the last one; a child of another widget is detached first.
     */
    public Widget attachChild(Widget child) {
        if (child != null) {
            // Detaching first unlinks the child from its old list, so it is never in two lists;
            // attaching to the same parent moves it to the end.
            child.detach();
            child.parent = this;
            child.previousSibling = lastChild;
            child.nextSibling = null;
            if (lastChild == null) {
                firstChild = child;
            } else {
                lastChild.nextSibling = child;
            }
            lastChild = child;
            // The hooks run after the links are set, so they see the child in place; the layout is
            // invalidated last.
            child.onAttached(this);
            onChildAdded(child);
            invalidate();
        }
        return this;
    }

    public void detach() {
        // The old parent is kept aside because parent is cleared before the hooks that need it.
        Widget from = parent;
        if (from != null) {
            if (previousSibling == null) {
                from.firstChild = nextSibling;
            } else {
                previousSibling.nextSibling = nextSibling;
            }
            if (nextSibling == null) {
                from.lastChild = previousSibling;
            } else {
                nextSibling.previousSibling = previousSibling;
            }
            parent = null;
            nextSibling = null;
            previousSibling = null;
            onDetached(from);
            from.onChildRemoved(this);
            from.invalidate();
        }
    }

    /**
     * Removes every child.
     */
    public void clear() {
        // Each detach moves lastChild back one, so the loop ends when the list is empty.
        while (lastChild != null) {
            lastChild.detach();
        }
    }

    /**
     * Drops the children and the action so the widget holds nothing more.
     */
    public void cleanUp() {
        clear();
        action = null;
    }

    /**
     * @return the first descendant with this name, or null
     */
    public Widget getWidget(String widgetName) {
        // Depth first: a child is checked before its own descendants, then the next sibling.
        // widgetName must not be null.
        for (Widget child = firstChild; child != null; child = child.nextSibling) {
            if (widgetName.equals(child.getName())) {
                return child;
            }
            Widget found = child.getWidget(widgetName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected void onAttached(Widget newParent) {
    }

    protected void onDetached(Widget oldParent) {
    }

    protected void onChildAdded(Widget child) {
    }

    protected void onChildRemoved(Widget child) {
    }

    /**
     * Called when the screen holding this widget is shown.
     */
    public void onAttach() {
        for (Widget child = firstChild; child != null; child = child.nextSibling) {
            child.onAttach();
        }
    }

    /**
     * Called when the screen holding this widget is taken off the desktop.
     */
    public void onDetach() {
        for (Widget child = firstChild; child != null; child = child.nextSibling) {
            child.onDetach();
        }
    }

    // ---- style

    /**
     * Reads "name:value;name:value" pairs; each replaces an earlier value of the same name.
     */
    public void setStyle(String text) {
        WordTokenizer pairs = new WordTokenizer(text, ";");
        while (pairs.hasMoreTokens()) {
            String pair = pairs.nextToken();
            int colon = pair.indexOf(':');
            // Example: "Color: red;x" stores key "color" with the value " red", spaces kept; a
            // part with no colon, or one starting with a colon, is skipped.
            if (colon > 0) {
                String key = pair.substring(0, colon).trim().toLowerCase();
                AttributeEntry old = findStyle(key);
                // Removing the old entry first keeps one entry per key; the new one goes to the
                // end.
                if (old != null) {
                    style.remove(old);
                }
                style.append(new AttributeEntry(key, pair.substring(colon + 1)));
            }
        }
        invalidateStyle(true);
    }

    private AttributeEntry findStyle(String key) {
        for (ListNode node = style.getHead(); node != null; node = node.getNext()) {
            // Keys are compared exactly; setStyle stores them in lower case, so callers pass
            // lower-case keys.
            if (((AttributeEntry) node).getKey().equals(key)) {
                return (AttributeEntry) node;
            }
        }
        return null;
    }

    /**
     * @return the converted value of a style attribute, or null
     */
    public Object getStyleValue(String key) {
        AttributeEntry entry = findStyle(key);
        return entry == null ? null : entry.getValue();
    }

    /**
     * Drops what was computed from the style; applyChange also asks for a new layout.
     */
    public void invalidateStyle(boolean applyChange) {
        if (applyChange) {
            invalidate();
        }
    }

    /**
     * @return true when the widget knows the attribute; the base knows none
     */
    public boolean setAttribute(String attribute, String value) {
        return false;
    }

    public Object getAttribute(String attribute) {
        return null;
    }

    /**
     * @return the layout named by the style, or the widget's default one
     */
    public NodeListener getLayoutManager() {
        Object layout = getStyleValue("layout");
        return layout instanceof NodeListener ? (NodeListener) layout : getDefaultLayout();
    }

    protected NodeListener getDefaultLayout() {
        return FLOW;
    }

    /**
     * @return the layout data for the parent's layout
     */
    public Drawable getDrawable() {
        Object data = getStyleValue("layout-data");
        return data instanceof Drawable ? (Drawable) data : null;
    }

    public Anchor getAlign() {
        Object align = getStyleValue("align");
        return align instanceof Anchor ? (Anchor) align : Anchor.LEFT_TOP;
    }

    public Insets getInsets() {
        return Insets.NONE;
    }

    public Spacing getSpacing() {
        return Spacing.NONE;
    }

    public LayoutItem getMinSize() {
        return new LayoutItem(this);
    }

    /**
     * Columns and rows a grid cell of this widget spans.
     */
    public Dimension getSpan() {
        return new Dimension(1, 1);
    }

    public Point getPreferredSize() {
        // Half of Integer.MAX_VALUE stands for no width limit and leaves room to add to it without
        // overflowing int.
        LayoutItem size = computeSize(Integer.MAX_VALUE / 2);
        return new Point(size.width, size.height);
    }

    public Font getFont() {
        // The font comes from the closest ancestor that overrides getFont; the root falls back to
        // the device default.
        return parent != null ? parent.getFont() : Font.getDefaultFont();
    }

    /**
     * @return the text colour, taken from the closest widget that sets one
     */
    public RgbColor getColor() {
        Object color = getStyleValue("color");
        if (color instanceof RgbColor) {
            return (RgbColor) color;
        }
        // Null when no widget up to the root sets a colour; the background colour, unlike this, is
        // not inherited.
        return parent != null ? parent.getColor() : null;
    }

    public RgbColor getBackgroundColor() {
        Object color = getStyleValue("bg-color");
        return color instanceof RgbColor ? (RgbColor) color : null;
    }

    public Transition getTransition() {
        Object transition = getStyleValue("transition");
        return transition instanceof Transition ? (Transition) transition : null;
    }

    // ---- visibility, focus, action

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            invalidate();
        }
    }

    public boolean isFocusable() {
        return false;
    }

    public boolean isFocused() {
        GameContext desktop = getDesktop();
        return desktop != null && desktop.getFocused() == this;
    }

    public NavigableBase getNavigator() {
        return parent != null ? parent.getNavigator() : null;
    }

    protected void onFocusGained(Widget oldOne) {
    }

    protected void onFocusLost(Widget newOne) {
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Runs the widget's action: open popups close and the frames get it.
     *
     * @return true when there was an action
     */
    public boolean onDismiss() {
        if (action == null) {
            return false;
        }
        GameContext desktop = getDesktop();
        if (desktop != null) {
            // Open popups named "menupopup" are closed before the action is sent on.
            desktop.closeLayers("menupopup");
        }
        org.kalmeo.kuix.core.a.a(org.kalmeo.kuix.core.a.a(action, this));
        return true;
    }

    public boolean handleKey(byte eventType, int keyCode) {
        return false;
    }

    public boolean handleBack() {
        return false;
    }

    public Widget getAnchorWidget() {
        return this;
    }

    // ---- bounds and layout

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * @return x on the screen
     */
    public int getDisplayX() {
        // Adds the offsets up to the root: a widget at x 5 in a parent at x 10, itself a root at
        // 0, is at 15.
        return parent != null ? parent.getDisplayX() + x : x;
    }

    /**
     * @return y on the screen
     */
    public int getDisplayY() {
        return parent != null ? parent.getDisplayY() + y : y;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        // Compared before the fields change; onSizeChanged runs only on a new size, while layout
        // runs even when the widget only moved.
        boolean resized = this.width != width || this.height != height;
        this.width = width;
        this.height = height;
        if (resized) {
            onSizeChanged(true);
        }
        layout();
    }

    /**
     * Places the content inside the current bounds.
     */
    public void layout() {
        layoutContent();
    }

    protected void layoutContent() {
        NodeListener layout = getLayoutManager();
        if (layout != null) {
            layout.onNode(this);
        }
    }

    protected void onSizeChanged(boolean sizeComputed) {
    }

    /**
     * The cached size is kept while the width hint is the same and nothing changed.
     */
    protected boolean needsResize(int availableWidth) {
        return cachedWidth != availableWidth;
    }

    protected LayoutItem getCachedSize() {
        return cachedSize;
    }

    /**
     * @return the preferred size for the given width, measured by the layout manager
     */
    public LayoutItem computeSize(int availableWidth) {
        if (needsResize(availableWidth)) {
            // The hint is recorded before measuring, so a repeated call with the same hint returns
            // the cache.
            cachedWidth = availableWidth;
            // The layout manager fills the zeroed item; every call returns the same LayoutItem, so
            // a caller keeping it sees later measurements.
            cachedSize.width = 0;
            cachedSize.height = 0;
            NodeListener layout = getLayoutManager();
            if (layout != null) {
                layout.onNodeEvent(this, availableWidth, cachedSize);
            } else {
                Insets insets = getInsets();
                LayoutItem min = getMinSize();
                // Example: left and right insets of 3 around a minimum width of 20 give 26.
                cachedSize.width = insets.left + min.width + insets.right;
                cachedSize.height = insets.top + min.height + insets.bottom;
            }
        }
        return cachedSize;
    }

    /**
     * Forgets the measured sizes up to the root and asks for a new layout and paint.
     */
    public void invalidate() {
        // Ancestors are cleared too, since their sizes depend on this one; descendants keep
        // theirs.
        for (Widget widget = this; widget != null; widget = widget.parent) {
            widget.cachedWidth = -1;
        }
        GameContext desktop = getDesktop();
        if (desktop != null) {
            desktop.revalidate();
        }
    }

    public GameContext getDesktop() {
        Widget top = this;
        // Only the root's rootContext counts; a subtree not under a desktop gives null, and
        // invalidate and repaint then do nothing.
        while (top.parent != null) {
            top = top.parent;
        }
        return top.rootContext;
    }

    public void repaint() {
        GameContext desktop = getDesktop();
        if (desktop != null) {
            desktop.repaint();
        }
    }

    // ---- painting

    public void paint(Graphics g) {
        // A hidden widget paints none of its children either.
        if (visible) {
            paintWidget(g);
        }
    }

    /**
     * Paints the background, the text and the children inside the widget's bounds.
     */
    protected void paintWidget(Graphics g) {
        // The clip is saved so it can be restored after clipRect narrows it to this widget.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        // Children paint in coordinates relative to this widget.
        g.translate(x, y);
        g.clipRect(0, 0, width, height);
        RgbColor background = getBackgroundColor();
        if (background != null) {
            g.setColor(background.getRgb());
            g.fillRect(0, 0, width, height);
        }
        paintText(g);
        paintContent(g);
        // The focus frame is drawn after the children so they cannot cover it; width - 1 because
        // drawRect covers width + 1 pixels.
        if (isFocused()) {
            g.setColor(0xED1651);
            g.drawRect(0, 0, width - 1, height - 1);
        }
        // The translation is undone before setClip, since the saved clip is in the caller's
        // coordinates.
        g.translate(-x, -y);
        g.setClip(clipX, clipY, clipW, clipH);
    }

    protected void paintText(Graphics g) {
    }

    protected void paintContent(Graphics g) {
        for (Widget child = firstChild; child != null; child = child.nextSibling) {
            child.paint(g);
        }
    }
}
