package unnamed;

/**
 * The list of items a menu opens over the screen. Up and down move, FIRE or the left soft key
 * picks, back or the right soft key closes.
 */
public final class PopupMenu extends Widget {

    /**
     * Two pixels of padding on every side between the popup's edge and its items.
     */
    private static final Insets INSETS = new Insets(2, 2, 2, 2);
    /**
     * One shared background colour for every popup.
     */
    private static final RgbColor BACKGROUND = new RgbColor(0xFFF500);

    /**
     * The menu that opens this popup.
     */
    final MenuWidget owner;

    /**
     * The menu the keys go back to.
     */
    MenuWidget activeMenu;

    /**
     * Where the popup was asked to open.
     */
    Drawable position;

    private final FocusKeyHandler navigator;

    public PopupMenu(MenuWidget owner) {
        super("menupopup");
        this.owner = owner;
        // Keys go back to the opening menu until activeMenu is changed.
        activeMenu = owner;
        navigator = new FocusKeyHandler(this, this, true);
    }

    protected NodeListener getDefaultLayout() {
        return Defaults.LAYOUT;
    }

    public Insets getInsets() {
        return INSETS;
    }

    public RgbColor getBackgroundColor() {
        return BACKGROUND;
    }

    public NavigableBase getNavigator() {
        return navigator;
    }

    /**
     * Opens the popup on the desktop at (x, y) from the anchor's parent.
     */
    public void showAt(Widget anchor, int x, int y) {
        GameContext desktop = anchor.getDesktop();
        // Nothing opens when the anchor has no desktop or the popup has no items.
        if (desktop != null && getFirstChild() != null) {
            // x and y are relative to the anchor's parent; with no parent they are taken as
            // absolute.
            int originX = anchor.parent != null ? anchor.parent.getDisplayX() : 0;
            int originY = anchor.parent != null ? anchor.parent.getDisplayY() : 0;
            // For a menu inside another popup, the owner points at that popup and that popup
            // points at this one; onDetach undoes both links.
            if (owner.parent instanceof PopupMenu) {
                owner.activeChild = owner.parent;
                owner.parent.activeChild = this;
            }
            desktop.showPopup(this, originX + x, originY + y);
            // Focus is set after the popup is shown, on its first item.
            navigator.focusFirst();
        }
    }

    /**
     * Places the open popup again after its size changed.
     */
    public void updatePosition() {
        GameContext desktop = getDesktop();
        // When position is null, nothing is placed.
        if (desktop != null && position != null) {
            desktop.placePopup(this);
        }
    }

    public void onDetach() {
        super.onDetach();
        // Clears the links set in showAt, so the parent popup no longer points at this one.
        if (owner.activeChild != null) {
            owner.activeChild.activeChild = null;
            owner.activeChild = null;
        }
    }

    public boolean handleKey(byte eventType, int keyCode) {
        // The soft keys are remapped before the navigator sees them, so it needs no soft-key
        // cases.
        if (keyCode == GameContext.KEY_SOFT_LEFT) {
            keyCode = GameContext.KEY_FIRE;
        } else if (keyCode == GameContext.KEY_SOFT_RIGHT) {
            keyCode = GameContext.KEY_BACK;
        }
        return navigator.handleKey(eventType, keyCode);
    }
}
