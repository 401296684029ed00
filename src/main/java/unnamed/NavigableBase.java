package unnamed;

/**
 * Focus manager for the focusable widgets under a root: up and down move the focus, FIRE runs
 * the focused widget's action.
 */
public class NavigableBase {

    protected final Widget root;
    /**
     * Null until focusFirst or a move sets it; it may still point at a widget that was hidden
     * later.
     */
    protected Widget focused;

    public NavigableBase(Widget root, boolean vertical) {
        this.root = root;
    }

    /**
     * Handles key-pressed (10) and key-repeated (12) events.
     */
    public boolean handleKey(byte eventType, int keyCode) {
        // Other event types return false, and a held key (12) keeps moving the focus.
        if (eventType != 10 && eventType != 12) {
            return false;
        }
        switch (keyCode) {
            case GameContext.KEY_UP:
                return moveFocus(false);
            case GameContext.KEY_DOWN:
                return moveFocus(true);
            case GameContext.KEY_FIRE:
                // FIRE on a hidden focused widget is refused.
                return focused != null && focused.isVisible() && focused.onDismiss();
            default:
                return false;
        }
    }

    public boolean handleKeyWithState(byte eventType, int keyCode, int state) {
        return handleKey(eventType, keyCode);
    }

    /**
     * Called with the keys that nothing else took.
     */
    protected boolean handleUnhandled(byte eventType, int keyCode) {
        return false;
    }

    /**
     * Moves the focus to the next (or previous) focusable widget, wrapping at the ends.
     *
     * @return false when there is none
     */
    private boolean moveFocus(boolean forward) {
        Widget first = null;
        Widget last = null;
        Widget before = null;
        Widget after = null;
        boolean passed = false;
        // One depth-first pass finds the first and last reachable widgets and the nearest ones
        // before and after the focus.
        for (Widget w = next(root, root); w != null; w = next(w, root)) {
            // The focused widget is never its own target, so a move with only one focusable widget
            // returns false.
            if (w == focused) {
                passed = true;
            } else if (isReachable(w)) {
                if (first == null) {
                    first = w;
                }
                last = w;
                if (!passed) {
                    before = w;
                } else if (after == null) {
                    after = w;
                }
            }
        }
        // With A, B, C and C focused, down wraps to A; with nothing focused, down picks the first
        // widget and up the last.
        Widget target = forward ? (after != null ? after : first) : (before != null ? before : last);
        if (target == null) {
            return false;
        }
        setFocus(target);
        return true;
    }

    /**
     * Gives the focus to the first focusable widget, when none has it yet.
     */
    public void focusFirst() {
        // A focus that is still reachable is kept, so a new layout does not reset the place.
        if (focused == null || !isReachable(focused)) {
            for (Widget w = next(root, root); w != null; w = next(w, root)) {
                if (isReachable(w)) {
                    setFocus(w);
                    return;
                }
            }
        }
    }

    private boolean isReachable(Widget w) {
        // Every ancestor below the root must be visible; the root itself is not checked.
        for (Widget p = w; p != null && p != root; p = p.parent) {
            if (!p.isVisible()) {
                return false;
            }
        }
        return w.isFocusable();
    }

    /**
     * @return the widget after w in depth-first order, staying under top
     */
    private static Widget next(Widget w, Widget top) {
        // This is a pre-order walk: children first, then the nearest following sibling of w or of
        // an ancestor.
        if (w.getFirstChild() != null) {
            return w.getFirstChild();
        }
        // Stopping at top keeps the walk inside the root's subtree, so the root's own siblings are
        // never reached.
        for (Widget p = w; p != null && p != top; p = p.parent) {
            if (p.nextSibling != null) {
                return p.nextSibling;
            }
        }
        return null;
    }

    public void setFocus(Widget widget) {
        Widget old = focused;
        // For the same widget there are no notifications and no repaint.
        if (old == widget) {
            return;
        }
        // focused changes before the callbacks run, so they already see the new focus.
        focused = widget;
        if (old != null) {
            // The old widget and its subtree hear of the loss before the new one hears of the
            // gain.
            notifyFocus(old, widget, false);
        }
        if (widget != null) {
            notifyFocus(widget, old, true);
            // Every CenterPanel ancestor scrolls the widget into view, innermost first.
            for (Widget p = widget.parent; p != null; p = p.parent) {
                if (p instanceof CenterPanel) {
                    ((CenterPanel) p).scrollToChild(widget, false);
                }
            }
        }
        // The whole root is repainted, since the old and new focus can sit anywhere under it.
        root.repaint();
    }

    private static void notifyFocus(Widget w, Widget other, boolean gained) {
        if (gained) {
            w.onFocusGained(other);
        } else {
            w.onFocusLost(other);
        }
        // The whole subtree is told, the parent before its children.
        for (Widget child = w.getFirstChild(); child != null; child = child.nextSibling) {
            notifyFocus(child, other, gained);
        }
    }
}
