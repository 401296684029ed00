/*
 * A menu that creates its PopupMenu on first request and exposes it under the name "menupopup". It
 * shows the popup at a point and works out its nesting depth through chains of active popups.
 * Detaching drops the popup, so the next request builds a new one.
 */
package unnamed;

public class MenuWidget extends WidgetGroup {

	protected PopupMenu popupMenu;

	public MenuWidget() {
		this("menu");
	}

	public MenuWidget(String name) {
		super(name);
	}

	public final Widget getWidget(String name) {

		if ("menupopup".equals(name)) {
			return getPopupMenu();
		}
		return super.getWidget(name);
	}

	public final PopupMenu getPopupMenu() {
		if (popupMenu == null) {
			popupMenu = new PopupMenu(this);
		}
		return popupMenu;
	}

	/**
	 * Recursive: adds one for each active PopupMenu found by climbing through popup owners.
	 */
	private int getPopupDepth() {

		if (activeChild instanceof PopupMenu) {
			return ((PopupMenu) activeChild).owner.getPopupDepth() + 1;
		}
		return 0;
	}

	public void updatePosition() {
		showAt(getX() + getWidth(), getY() + getHeight());
	}

	public final void showAt(int x, int y) {
		// Only a top-level menu closes any open "menupopup" layers before showing.
		if (getPopupDepth() == 0) {
			notifyMenuPopupChange();
		}
		if (popupMenu != null) {
			// showAt never creates the popup; it does nothing until getPopupMenu has made one.
			popupMenu.showAt(getAnchorWidget(), x, y);
		}
	}

	public final void refreshPopup() {
		if (popupMenu != null) {
			popupMenu.updatePosition();
		}
	}

	public void refreshMenu() {
		// An open popup hands the refresh to its owner menu.
		if (activeChild != null && activeChild instanceof PopupMenu) {
			((PopupMenu) activeChild).owner.refreshMenu();
		} else {
			refreshPopup();
		}
	}

	protected static void notifyMenuPopupChange() {
		org.kalmeo.kuix.core.a.a_4().a_3().closeLayers("menupopup");
	}

	public final void onAttach() {
		super.onAttach();
		refreshPopup();
		if (popupMenu != null) {
			popupMenu.onAttach();
		}
	}

	public final void onDetach() {
		super.onDetach();
		if (popupMenu != null) {
			popupMenu.onDetach();
			// Cleared so a later getPopupMenu builds a fresh popup.
			popupMenu = null;
		}
	}

	public boolean handleBack() {
		if (popupMenu != null) {
			// Back with a popup present is always consumed, and the popup is repositioned only
			// when none of its children is active.
			if (popupMenu.activeChild == null) {
				updatePosition();
			}
			return true;
		}
		return super.handleBack();
	}
}
