/*
 * Tab container made of a horizontal button bar and a panel holding the tab items, arranged by
 * BorderLayout. Adding a TabItem puts its button in the bar and the item in the panel, and at most
 * one item, currentTabItem, is selected and visible at a time. A default item, created the first
 * time it is requested by id, is shown in place of the bar whenever no tab is current. With a
 * current tab, the backward and forward keys cycle through tabs and other keys go to that tab's
 * navigator.
 */
package unnamed;

public final class TabFolder extends Container {

	private int backwardKey;

	private int forwardKey;

	private TabItem currentTabItem;

	private final CenterPanel buttonsContainer;

	private final Widget tabContainer;

	private TabItem defaultTabItem;

	public TabFolder() {
		super("tabfolder");

		// default key codes used to switch tabs
		backwardKey = GameContext.KEY_LEFT;
		forwardKey = GameContext.KEY_RIGHT;

		buttonsContainer = new TabButtonsContainer(this, "tabfolderbuttonscontainer", false);
		buttonsContainer.setHorizontal(true);
		buttonsContainer.setShowScrollBar(false);
		super.add(buttonsContainer);

		tabContainer = new TabItemsContainer(this, "tabfoldercontainer");
		super.add(tabContainer);

	}

	/**
	 * Sets the tab-switching key codes; other properties go to the superclass, and true means the
	 * property was handled.
	 */
	public final boolean setAttribute(final String property, final String value) {
		if ("backwardtabkey".equals(property)) {
			backwardKey = org.kalmeo.kuix.core.d.b_2(value);
		} else if ("forwardtabkey".equals(property)) {
			forwardKey = org.kalmeo.kuix.core.d.b_2(value);
		} else {
			return super.setAttribute(property, value);
		}
		return true;
	}

	public final Object getAttribute(final String property) {
		if ("currenttabitem".equals(property)) {
			return currentTabItem;
		}
		return super.getAttribute(property);
	}

	public final Widget getWidget(final String id) {
		// The default item is made on first request and added to the tab panel at that point.
		if ("tabfolderdefaulttabitem".equals(id)) {
			if (defaultTabItem == null) {
				defaultTabItem = new TabItem();
				updateTabs();
			}
			return defaultTabItem;
		} else if ("tabfolderbuttonscontainer".equals(id)) {
			return buttonsContainer;
		} else if ("tabfoldercontainer".equals(id)) {
			return tabContainer;
		}
		return super.getWidget(id);
	}

	public final boolean isFocusable() {
		return false;
	}

	public final NodeListener getLayoutManager() {
		return BorderLayout.INSTANCE;
	}

	public final TabItem getCurrentTabItem() {
		return currentTabItem;
	}

	public final void setCurrentTabItem(final TabItem item) {
		// Only null or an item already in the tab panel is accepted; anything else is ignored.
		if (item == null || item.parent == tabContainer) {
			if (currentTabItem != null) {
				currentTabItem.setSelected(false, false);
				currentTabItem.setVisible(false);
			}
			currentTabItem = item;
			if (item != null) {
				item.setSelected(true, false);
				item.setVisible(true);
				buttonsContainer.scrollToChild(item.getButton(), false);
			}
			// The default item and the button bar are shown exclusively: the default only when no
			// tab is current.
			if (defaultTabItem != null) {
				defaultTabItem.setVisible(currentTabItem == null);
				buttonsContainer.setVisible(currentTabItem != null);
			}
		}
	}

	private void updateTabs() {
		if (defaultTabItem != null) {
			tabContainer.add(defaultTabItem);
			defaultTabItem.setVisible(currentTabItem == null);
			buttonsContainer.setVisible(currentTabItem != null);
		}
	}

	/**
	 * Only TabItems are taken and an item already in the panel is skipped; the folder itself is
	 * returned.
	 */
	public final Widget add(final Widget child) {
		if (child instanceof TabItem) {
			final TabItem item = (TabItem) child;
			if (item != null && item.parent != tabContainer) {
				buttonsContainer.add(item.getButton());
				tabContainer.add(item);
				// Reads as (a tab is current and this one isn't selected) or disabled: such items
				// are hidden, so the first enabled item becomes current and later ones take over
				// only when already selected.
				if (currentTabItem != null && !item.isSelected() || !item.isEnabled()) {
					item.setVisible(false);
				} else {
					setCurrentTabItem(item);
				}
			}
		}
		return this;
	}

	public final void cleanUp() {
		if (defaultTabItem != null) {
			defaultTabItem.cleanUp();
		}
		super.cleanUp();
	}

	public final void clear() {
		// Clearing the panel removes the default item too, so updateTabs re-adds it before the
		// reset shows it and hides the bar.
		tabContainer.clear();
		updateTabs();
		setCurrentTabItem(null);
	}

	/**
	 * Walks the buttons in a circle starting after the current one, or from the first (the last
	 * going backward) when no tab is current, and activates the first enabled button, the current
	 * one's last. It stops after a full circle, and an empty bar skips the loop entirely.
	 */
	protected final void selectTab(final boolean forward, final boolean reset) {
		Widget start = currentTabItem != null ? currentTabItem.getButton() : (forward ? buttonsContainer.getInnerContainer().getLastChild() : buttonsContainer.getInnerContainer().getFirstChild());
		Widget item = start;
		while (item != null) {
			item = forward ? item.nextSibling : item.previousSibling;
			if (item == null) {
				item = forward ? buttonsContainer.getInnerContainer().getFirstChild()
						: buttonsContainer.getInnerContainer().getLastChild();
			}
			if (item == null) {
				continue;
			}
			// Every child of the bar's inner container is cast to TabButton.
			final TabButton b = (TabButton) item;
			if (b.isEnabled()) {
				// Returning here skips the reset, which is reached only when no enabled button
				// exists.
				b.onDismiss();
				return;
			}
			if (item == start) {
				break;
			}
		}
		if (reset) {
			setCurrentTabItem(null);
		}
	}

	public final void selectNext() {
		selectTab(true, false);
	}

	public final boolean handleKey(final byte eventType, final int virtualKey) {
		if (currentTabItem != null) {
			// For event types 10 and 12 the backward and forward keys switch tabs and the key is
			// consumed.
			if (eventType == 10 || eventType == 12) {
				if (virtualKey == backwardKey) {
					selectTab(false, false);
					return true;
				} else if (virtualKey == forwardKey) {
					selectTab(true, false);
					return true;
				}
			}
			// All other keys go to the current tab's navigator; with no current tab nothing is
			// handled.
			return currentTabItem.getNavigator().handleKey(eventType, virtualKey);
		}
		return false;
	}

	protected final void onChildFocusChanged(final Widget child, final boolean gained) {
		if (gained) {
			onFocusGained(child);
		} else {
			onFocusLost(child);
		}
	}

	protected final void onChildRemoved(final Widget source) {
		// After a child is removed, focus moves to the folder itself when a navigator exists.
		final NavigableBase nav = getNavigator();
		if (nav != null) {
			nav.setFocus(this);
		}
	}

	static TabItem currentOf(final TabFolder folder) {
		return folder.currentTabItem;
	}

}
