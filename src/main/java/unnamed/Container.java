package unnamed;

/**
 * A panel: its children are stacked down a column unless its style names a layout.
 */
public class Container extends Widget {

    public Container() {
        this("container");
    }

    public Container(String name) {
        super(name);
    }

    protected NodeListener getDefaultLayout() {
        return Defaults.LAYOUT;
    }

    public Spacing getSpacing() {
        // Gaps of 2 px both ways; a new object on every call.
        return new Spacing(2, 2);
    }
}
