/*
 * A menu item owned by a MenuGroup that never takes focus. Its drawable is a BoxStyle pushed to
 * the left or right edge, chosen from the mirrored flag and a_6. It is shown only while both its
 * own visible flag and its enabled flag are set. Back presses go to the group's navigation first.
 */
package unnamed;

public final class GroupMenuWidget extends MenuWidget {

	private MenuGroup group;
	private Drawable cachedStyle;
	private boolean visible;

	private boolean enabled;

	private boolean mirrored;

	private boolean reversed;

	public GroupMenuWidget(MenuGroup group, String name, boolean rightToLeft, boolean reverse) {
		super(name);

		this.group = group;
		visible = true;
		enabled = true;

		mirrored = rightToLeft;
		reversed = reverse;
	}

	public final Drawable getDrawable() {
		// Computed once and kept until invalidateStyle clears it.
		if (cachedStyle == null) {

			// LEFT when a_6 and mirrored agree, RIGHT when they differ.
			Anchor geometricalAnchor = (org.kalmeo.kuix.core.a.a_6 && mirrored || !org.kalmeo.kuix.core.a.a_6 && !mirrored) ? Anchor.LEFT : Anchor.RIGHT;
			Drawable base = super.getDrawable();
			// The anchor and offsets of an inherited BoxStyle are kept, with the side anchor
			// combined in.
			if (base instanceof BoxStyle) {
				BoxStyle boxStyle = (BoxStyle) base;
				cachedStyle = new BoxStyle(Anchor.combine(boxStyle.anchor, geometricalAnchor), boxStyle.horizontalOffset, boxStyle.verticalOffset);
			} else {
				cachedStyle = new BoxStyle(geometricalAnchor);
			}
		}
		return cachedStyle;
	}

	public final void invalidateStyle(boolean applyChange) {
		cachedStyle = null;
		super.invalidateStyle(applyChange);
	}

	public final boolean isFocusable() {
		return false;
	}

	public final void refreshMenu() {
		group.refreshGroup();
		super.refreshMenu();
	}

	public final void updatePosition() {
		showAt(getX(), getY());
	}

	public final boolean handleBack() {
		// The wrap argument is true at the end of the group in the current direction: the first
		// item when reversed, otherwise the last.
		if (group.navigate(this, reversed, (reversed && this == MenuGroup.getFirstItem(group)) || (!reversed && this == MenuGroup.getLastItem(group)))) {
			return true;
		}
		return super.handleBack();
	}

	public final void setVisible(boolean shown) {
		visible = shown;
		applyVisibility();
	}

	private void applyVisibility() {
		// Both flags must be true for the widget to be shown.
		super.setVisible(enabled && visible);
	}

	/**
	 * Static setter that changes enabled and reapplies the combined visibility.
	 */
	static void setEnabledFlag(GroupMenuWidget groupMenuWidget, boolean enabled) {
		groupMenuWidget.enabled = enabled;
		groupMenuWidget.applyVisibility();
	}
}
