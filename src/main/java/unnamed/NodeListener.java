package unnamed;

/**
 * A widget's layout: it measures the widget and places its children.
 */
public interface NodeListener {
    /**
     * Writes the node's preferred size for the given width into the layout item.
     */
    void onNodeEvent(Widget node, int width, LayoutItem item);

    void onNode(Widget node);
}
