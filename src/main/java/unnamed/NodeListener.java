package unnamed;

/**
 * Callback notified about events on a widget.
 */
public interface NodeListener {
    /**
     * Reports an event code together with a layout item for the node.
     */
    void onNodeEvent(Widget node, int event, LayoutItem item);

    void onNode(Widget node);
}
