package unnamed;

/**
 * The button of a {@link TabItem} in the tab bar; picking it makes its tab current.
 */
public final class TabButton extends Button {

    private final TabItem item;

    TabButton(TabItem item) {
        super("tabbutton");
        this.item = item;
    }

    public boolean isEnabled() {
        return item.isEnabled();
    }

    public boolean onDismiss() {
        // The tab must sit in a container directly inside a TabFolder; otherwise nothing changes,
        // but the key is still consumed.
        if (item.parent != null && item.parent.parent instanceof TabFolder) {
            ((TabFolder) item.parent.parent).setCurrentTabItem(item);
        }
        return true;
    }
}
