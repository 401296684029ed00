package unnamed;

/**
 * A screen: a title, the content and a soft-key bar at the bottom with the first (left) and the
 * second (right) menu.
 */
public final class MenuGroup extends Widget {

    /**
     * Whether the screen's soft-key menus take the keys.
     */
    boolean enabled = true;

    private TextItem title;
    private final Container content = new Container("content");
    private final Widget bar = new Widget("menubar");
    private GroupMenuWidget firstMenu;
    private GroupMenuWidget secondMenu;
    /**
     * Focus moves only among the content's widgets, not the title or the soft-key bar.
     */
    private final NavigableBase navigator = new NavigableBase(content, true);

    public MenuGroup() {
        super("screen");
        bar.setStyle("bg-color:#e67817");
        // add is overridden to go into the content, so the frame's own parts use super.add.
        super.add(content);
        super.add(bar);
    }

    public void setTitle(String text) {
        if (title == null) {
            title = new TextItem();
            title.setStyle("align:center;color:#ffffff;bg-color:#ed1651");
            super.add(title);
        }
        title.setText(text);
    }

    /**
     * The style applies to the content: its layout, alignment and the transition.
     */
    public void setStyle(String style) {
        content.setStyle(style);
    }

    public Transition getTransition() {
        return content.getTransition();
    }

    public Widget add(Widget child) {
        // Children go into the content area and never beside the title or bar.
        content.add(child);
        return this;
    }

    public NavigableBase getNavigator() {
        return navigator;
    }

    public MenuWidget getFirstMenu() {
        if (firstMenu == null) {
            // Created on first use; until then layoutContent and handleKey skip the missing menu.
            firstMenu = new GroupMenuWidget(this, "screenfirstmenu", false, false);
            bar.add(firstMenu);
        }
        return firstMenu;
    }

    public MenuWidget getSecondMenu() {
        if (secondMenu == null) {
            secondMenu = new GroupMenuWidget(this, "screensecondmenu", true, true);
            bar.add(secondMenu);
        }
        return secondMenu;
    }

    static GroupMenuWidget getFirstItem(MenuGroup group) {
        return group.firstMenu;
    }

    static GroupMenuWidget getLastItem(MenuGroup group) {
        return group.secondMenu;
    }

    /**
     * Makes this screen the desktop's current one.
     */
    public void refreshMenu() {
        org.kalmeo.kuix.core.a.a_4().a_3().setScreen(this);
        // Once the screen is current, focus goes to the first focusable content widget.
        navigator.focusFirst();
    }

    /**
     * Closes the menu popups and paints the screen again.
     */
    void refreshGroup() {
        GameContext desktop = getDesktop();
        if (desktop != null) {
            // This closes every layer named "menupopup", the name every PopupMenu carries.
            desktop.closeLayers("menupopup");
        }
        repaint();
    }

    /**
     * Opens the other soft-key menu's popup, unless the menu is at the end of the bar.
     *
     * @return true when the move was made
     */
    boolean navigate(GroupMenuWidget from, boolean reversed, boolean atEnd) {
        // A from that is neither menu maps to the first menu.
        GroupMenuWidget to = from == firstMenu ? secondMenu : firstMenu;
        // There is no move when the other menu is missing or has no popup.
        if (atEnd || to == null || to.popupMenu == null) {
            return false;
        }
        // Open popups close first, and only then is the other menu's popup placed.
        refreshGroup();
        to.updatePosition();
        return true;
    }

    /**
     * The soft keys run their menus; other keys move the focus, or scroll when nothing takes
     * them.
     */
    public boolean handleKey(byte eventType, int keyCode) {
        // Event type 10 is a key press; soft-key repeats (12) fall through to the navigator, which
        // ignores them.
        if (eventType == 10 && enabled && (keyCode == GameContext.KEY_SOFT_LEFT || keyCode == GameContext.KEY_SOFT_RIGHT)) {
            GroupMenuWidget menu = keyCode == GameContext.KEY_SOFT_LEFT ? firstMenu : secondMenu;
            // A missing or hidden menu takes nothing, and the key is reported unhandled.
            if (menu == null || !menu.isVisible()) {
                return false;
            }
            // A menu with popup items goes to its popup; otherwise onDismiss runs its action.
            if (menu.popupMenu != null && menu.popupMenu.getFirstChild() != null) {
                menu.updatePosition();
                return true;
            }
            return menu.onDismiss();
        }
        // The navigator goes first, so up and down scroll only when no other focusable widget is
        // left to move to.
        if (navigator.handleKey(eventType, keyCode)) {
            return true;
        }
        if (keyCode == GameContext.KEY_UP || keyCode == GameContext.KEY_DOWN) {
            // Only direct CenterPanel children of the content scroll; the first one that moves
            // takes the key.
            for (Widget w = content.getFirstChild(); w != null; w = w.nextSibling) {
                if (w instanceof CenterPanel && ((CenterPanel) w).scroll(keyCode == GameContext.KEY_DOWN)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Title on top, soft-key bar at the bottom, the content between them.
     */
    protected void layoutContent() {
        // Each row is the font height plus 4, so a 16-pixel font gives 20-pixel title and soft-key
        // rows.
        int lineHeight = getFont().getHeight() + 4;
        int top = 0;
        if (title != null) {
            title.setBounds(0, 0, getWidth(), lineHeight);
            top = lineHeight;
        }
        bar.setBounds(0, getHeight() - lineHeight, getWidth(), lineHeight);
        if (firstMenu != null) {
            // Each menu is measured against half the width; the first sits at the bar's left, the
            // second flush right.
            int w = firstMenu.computeSize(getWidth() / 2).width;
            firstMenu.setBounds(0, 0, w, lineHeight);
        }
        if (secondMenu != null) {
            int w = secondMenu.computeSize(getWidth() / 2).width;
            secondMenu.setBounds(getWidth() - w, 0, w, lineHeight);
        }
        // The content takes what is left: a 320-high screen with a title and 20-pixel rows gets
        // 280.
        content.setBounds(0, top, getWidth(), getHeight() - top - lineHeight);
        // Layout can hide widgets, so the focus moves only when the focused one is no longer
        // reachable.
        navigator.focusFirst();
    }
}
