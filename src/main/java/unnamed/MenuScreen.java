package unnamed;

public final class MenuScreen extends WidgetGroup {

	private MenuOwner owner;
	private boolean first;
	private Drawable style;

	public MenuScreen(MenuOwner owner, String id, boolean first) {
		super(id);
		this.owner = owner;
		this.first = first;
	}

	public final String getScreenName() {
		return (first ? "screenfirstmenu" : "screensecondmenu");
	}

	/**
	 * The style is built once and cached; onResize clears it, so the next call rebuilds it for the
	 * new size.
	 */
	public final Drawable getDrawable() {
		if (style == null) {
			// The anchor depends on the global menu side flag and on which menu this is
			final Anchor pos = (org.kalmeo.kuix.core.a.a_6 && first || !org.kalmeo.kuix.core.a.a_6 && !first) ? Anchor.LEFT : Anchor.RIGHT;
			final Drawable superBc = super.getDrawable();
			if (superBc instanceof BoxStyle) {
				final BoxStyle superBcBox = (BoxStyle) superBc;
				// Keeps the inherited offsets and merges the inherited anchor with the computed
				// position.
				style = new BoxStyle(Anchor.combine(superBcBox.anchor, pos), superBcBox.horizontalOffset, superBcBox.verticalOffset);
			} else {
				style = new BoxStyle(pos);
			}
		}
		return style;
	}

	public final void onSizeChanged(final boolean force) {
		style = null;
		super.onSizeChanged(force);
	}

	public final boolean isFocusable() {
		return false;
	}

	public final boolean onDismiss() {
		final boolean ret = super.onDismiss();
		// The owner is refreshed after every dismissal, and the superclass result is passed back
		// unchanged.
		owner.refresh();

		return ret;
	}
}
