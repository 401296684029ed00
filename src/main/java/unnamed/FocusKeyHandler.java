package unnamed;

/**
 * Focus navigation for a {@link PopupMenu}; some keys hand control back to the owning menu.
 */
final class FocusKeyHandler extends NavigableBase {

    private PopupMenu screen;

    FocusKeyHandler(PopupMenu screen, Widget firstFocusableChild, boolean vertical) {
        super(firstFocusableChild, true);
        this.screen = screen;
    }

    /**
     * For event types 10 and 12, the left and back keys move focus and the right key goes back
     * through the nearest MenuWidget sibling. Other keys go to the base class first and reach handleUnhandled only if
     * it declines them.
     */
    public final boolean handleKey(byte eventType, int keyCode) {
        switch (eventType) {
            case 10:
            case 12:
                switch (keyCode) {
                case GameContext.KEY_LEFT:
                case GameContext.KEY_BACK:
                    moveFocus();
                    return true;
                case GameContext.KEY_RIGHT:
                    Widget backWidget;
                    for (backWidget = focused; backWidget != null; backWidget = backWidget.nextSibling) {
                        if (backWidget instanceof MenuWidget) {
                            setFocus(backWidget);
                            ((MenuWidget) backWidget).handleBack();
                            return true;
                        }
                    }
                    // This runs only when the forward scan found no menu, and walks toward earlier
                    // siblings.
                    for (backWidget = focused; backWidget != null; backWidget = backWidget.previousSibling) {
                        if (backWidget instanceof MenuWidget) {
                            setFocus(backWidget);
                            ((MenuWidget) backWidget).handleBack();
                            break;
                        }
                    }
                    return true;
                default:
                    break;
                }
                break;
            default:
                break;
        }
        if (!super.handleKey(eventType, keyCode)) {
            return handleUnhandled(eventType, keyCode);
        }
        return true;
    }

    /**
     * An event of type 21 that the base class leaves unhandled still moves focus and is reported
     * as handled.
     */
    public final boolean handleKeyWithState(byte eventType, int keyCode, int state) {
        boolean handled = super.handleKeyWithState(eventType, keyCode, state);
        if (eventType == 21 && !handled) {
            moveFocus();
            return true;
        }
        return handled;
    }

    /**
     * The cast of root to PopupMenu runs before the check below. A root of another type throws
     * even when the early return would apply.
     */
    private void moveFocus() {
        PopupMenu rootMenu = (PopupMenu) super.root;
        if (screen.activeMenu != null && !(screen.activeMenu.parent instanceof PopupMenu)) {
            screen.activeMenu.refreshMenu();
            return;
        }
        rootMenu.updatePosition();
    }
}
