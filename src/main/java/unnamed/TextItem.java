/*
 * Single-line text widget that measures, aligns and paints its text, and takes no children. When
 * the text is wider than the space inside the insets, layout creates a PingPongUpdater over the
 * overflow range and schedules it with UpdateScheduler; gaining focus re-adds it and losing focus
 * removes it and restores the aligned position.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextItem extends TextBase {

	protected int textX;

	protected int textY;

	protected int availableHeight;

	private int fullTextX;

	private int scrollDirection;

	private Updatable scroller;

	public TextItem() {
		this("text");
	}

	public TextItem(final String type) {
		super(type);
		scrollDirection = 1;
	}

	public final NodeListener getLayoutManager() {
		return null;
	}

	public final LayoutItem computeSize(final int availableW) {
		final LayoutItem li;
		// Sizes are recomputed only when needsResize says so, otherwise the cached item is reused.
		// The text width and font height are added to the superclass's size, and null text counts
		// as one space so an empty item keeps some width.
		if (needsResize(availableW)) {
			final String content;
			final Font font;
			li = super.computeSize(availableW);
			content = getText();
			font = getFont();
			if (font != null) {
				if (content != null) {
					li.width += font.stringWidth(content);
				} else {
					li.width += font.charWidth(' ');
				}
				li.height += font.getHeight();
			}
		} else {
			li = getCachedSize();
		}
		return li;
	}

	public final Widget add(final Widget child) {
		return null;
	}

	protected void layoutContent() {
		final Insets i = getInsets();
		availableHeight = getHeight() - i.top - i.bottom;
		textX = i.left;
		textY = i.top;

		final String content;
		if ((content = getDisplayText()) != null) {
			final Font font = getFont();
			final Anchor a = getAlign();
			final int contentWidth = font.stringWidth(content);
			final int availableWidth = getWidth() - i.left - i.right;
			int vOffset = 0, hOffset = 0;
			if (a != null) {
				hOffset = a.horizontalOffset(availableWidth, contentWidth);
				vOffset = a.verticalOffset(availableHeight, font.getHeight());
			}
			textX += hOffset;
			textY += vOffset;
			fullTextX = textX;

			// A relayout drops the previous scroller first so only one task per item stays
			// scheduled.
			if (scroller != null) {
				UpdateScheduler.INSTANCE.removeTask(scroller);
				scroller = null;
			}

			// text wider than the widget scrolls back and forth
			if (contentWidth > availableWidth) {
				// At start the text's right edge meets the right inset: left inset 2, 50 pixels
				// free and 80 of text give dim 30, start -28 and end 2.
				final int dim = contentWidth - availableWidth;
				final int start = Math.min(textX, i.left - dim);
				final int end = start + dim;
				scrollDirection = 1;
				scroller = new PingPongUpdater(this, start, end);
				// Scheduled at once only for a focusable item; otherwise onFocusGained adds it.
				if (isFocusable()) {
					UpdateScheduler.INSTANCE.addTask(scroller);
				}
			}
		}
		repaint();
	}

	public void paint(final Graphics g) {
		paintWidget(g);
	}

	protected void paintText(final Graphics g) {
		final String content;
		if ((content = getDisplayText()) != null) {
			final RgbColor color = getColor();
			// Without a color the text is drawn black; anchor 0 places it by its top-left corner.
			if (color != null) {
				g.setColor(color.getRgb());
			} else {
				g.setColor(0);
			}
			g.setFont(getFont());
			g.drawString(content, textX, textY, 0);
		}
	}

	protected void onFocusGained(final Widget oldOne) {
		if (scroller != null) {
			// Removing before adding keeps the scroller registered only once.
			UpdateScheduler.INSTANCE.removeTask(scroller);
			UpdateScheduler.INSTANCE.addTask(scroller);
		}
	}

	protected void onFocusLost(final Widget oldOne) {
		if (scroller != null) {
			UpdateScheduler.INSTANCE.removeTask(scroller);
			textX = fullTextX;
			scrollDirection = 1;
		}
	}

	/**
	 * The text scrolls while its scroller is scheduled, that is while it has the focus.
	 */
	final boolean isRunning() {
		return scroller != null;
	}

	final void advance() {
		repaint();
	}

	/**
	 * Finished once the scroller is gone or the item has left the desktop.
	 */
	final boolean isFinished() {
		return scroller == null || getDesktop() == null;
	}

	static int getScrollDirection(final TextItem widget) {
		return widget.scrollDirection;
	}

	static void setScrollDirection(final TextItem widget, final int newDirection) {
		widget.scrollDirection = newDirection;
	}

}
