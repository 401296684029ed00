package unnamed;

/**
 * Owner of a soft-key menu, refreshed when the menu is dismissed.
 */
public interface MenuOwner {

    void refresh();
}
