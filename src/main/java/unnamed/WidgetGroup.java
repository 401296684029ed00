package unnamed;

/**
 * A menu item: a focusable line of widgets that sends its action when picked.
 */
public class WidgetGroup extends Widget {

    private static final Insets INSETS = new Insets(2, 3, 2, 3);

    public WidgetGroup() {
        // The default name "menuitem" is what getWidget finds.
        this("menuitem");
    }

    public WidgetGroup(String name) {
        super(name);
    }

    public boolean isFocusable() {
        return true;
    }

    /**
     * Replaces the flow layout a plain Widget uses.
     */
    protected NodeListener getDefaultLayout() {
        return Defaults.renderer;
    }

    public Insets getInsets() {
        return INSETS;
    }
}
