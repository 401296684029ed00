package unnamed;

/**
 * One tab of a {@link TabFolder}: its content, with the button shown in the tab bar.
 */
public final class TabItem extends Container {

    private final TabButton button = new TabButton(this);
    /**
     * Each tab keeps its own focus among its content widgets.
     */
    private final NavigableBase navigator = new NavigableBase(this, true);
    private boolean selected;
    private boolean enabled = true;

    public TabItem() {
        super("tabitem");
    }

    public TabButton getButton() {
        return button;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param propagate also make the tab current in its folder
     */
    public void setSelected(boolean selected, boolean propagate) {
        this.selected = selected;
        // Going through the button makes the folder switch tabs; deselecting never propagates.
        if (propagate && selected) {
            button.onDismiss();
        }
    }

    public NavigableBase getNavigator() {
        return navigator;
    }
}
