package unnamed;

/**
 * A widget's measured size, chained by the layouts through next, with its grid cell.
 */
public final class LayoutItem {

    public final Widget widget;
    public int width;
    public int height;
    /**
     * Link to the following item; stays null until a layout chains it.
     */
    public LayoutItem next;
    public int column;
    public int row;

    public LayoutItem(Widget widget) {
        this.widget = widget;
    }
}
