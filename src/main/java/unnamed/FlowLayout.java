/*
 * Lays out a widget's visible children in rows that run left to right. A row wraps when the next
 * child would overflow the inner width, or when a child is named "break". Both entry points call
 * computeLayout. It first measures the children into a linked list of ChainBuilder rows, keeping
 * the total width and height. onNodeEvent only reports the resulting preferred size. onNode walks
 * the same rows again and calls setBounds on each child.
 */
package unnamed;

/**
 * Places visible children left to right and wraps them into lines, each line a ChainBuilder.
 */
public final class FlowLayout implements NodeListener {

	private Anchor alignment;

	public FlowLayout() {
		this(Anchor.LEFT_TOP);
	}

	public FlowLayout(Anchor alignment) {
		this.alignment = alignment;
	}

	/**
	 * Measuring pass: hint is the outer width on offer, and the size is written into layoutItem
	 * without moving any child.
	 */
	public final void onNodeEvent(Widget widget, int hint, LayoutItem layoutItem) {
		computeLayout(widget, false, hint, layoutItem);
	}

	public final void onNode(Widget widget) {
		// Placing pass: the widget's own width is the hint, and no result item is needed because
		// nothing is reported.
		computeLayout(widget, true, widget.getWidth(), null);
	}

	private void computeLayout(Widget widget, boolean layouting, int hint, LayoutItem layoutResult) {

		Anchor anchor = widget.getAlign();
		Insets insets = widget.getInsets();
		LayoutItem exposedSize = widget.getMinSize();
		Spacing spacing = widget.getSpacing();
		// Inner width left for rows, e.g. hint 200 with left and right insets of 10 leaves 180.
		int hintWidth = hint - insets.left - insets.right;
		int hintHeight = widget.getHeight() - insets.top - insets.bottom;

		int lineWidth = 0;
		int blockHeight = 0;

		ChainBuilder currentChain, beforeChain;
		// beforeChain keeps the head row so the placing loop can start again from the first row.
		currentChain = beforeChain = new ChainBuilder();
		for (Widget child = widget.getFirstChild(); child != null; child = child.nextSibling) {

			if (!child.isVisible()) {
				continue;
			}
			boolean linebreak = "break".equals(child.getName());
			LayoutItem childSize = child.computeSize(hintWidth);
			// a "break" child, or a child that does not fit on a line already holding some, starts a
			// new line
			if (linebreak || currentChain.width != 0 && (currentChain.width + spacing.horizontalGap + childSize.width) > hintWidth) {
				lineWidth = Math.max(lineWidth, currentChain.width);
				// The vertical gap goes only between rows: rows of height 20 and 30 with gap 5
				// total 20, then 55.
				blockHeight += currentChain.height + (blockHeight == 0 ? 0 : spacing.verticalGap);
				currentChain.next = new ChainBuilder();
				currentChain = currentChain.next;
				// For a "break" child the new row also starts with the break's own measured size,
				// although the break itself is never appended.
				currentChain.width = childSize.width;
				currentChain.height = childSize.height;
			} else {
				currentChain.width += (currentChain.width == 0 ? 0 : spacing.horizontalGap) + childSize.width;
				currentChain.height = Math.max(currentChain.height, childSize.height);
			}

			if (!linebreak) {
				currentChain.append(childSize);
			}
		}
		// The last row is not closed inside the loop, so it is counted here unless it is empty.
		if (currentChain.width != 0) {
			lineWidth = Math.max(lineWidth, currentChain.width);
			blockHeight += currentChain.height + (blockHeight == 0 ? 0 : spacing.verticalGap);
		}

		if (!layouting) {
			// The reported size never falls below the widget's minimum size, and the insets are
			// added around it.
			layoutResult.width = insets.left + Math.max(exposedSize.width, lineWidth) + insets.right;
			layoutResult.height = insets.top + Math.max(exposedSize.height, blockHeight) + insets.bottom;
		} else {
			int originX = 0;
			int originY = 0;
			if (anchor != null) {
				// The anchor shifts the whole block of rows inside the inner area.
				originX = insets.left + anchor.horizontalOffset(hintWidth, lineWidth);
				originY = insets.top + anchor.verticalOffset(hintHeight, blockHeight);
			}

			int posX = 0;
			int posY;
			// place the children line by line, starting from the first line
			for (currentChain = beforeChain; currentChain != null; currentChain = currentChain.next) {
				posX = 0;
				if (anchor != null) {
					// Each row is shifted within the widest row's width.
					posX = anchor.horizontalOffset(lineWidth, currentChain.width);
				}
				for (LayoutItem item = currentChain.first; item != null; item = item.next) {
					Widget childWidget = item.widget;
					posY = item.height;
					// Children align vertically within their row by the constructor's alignment;
					// justified alignment stretches them to the full row height.
					int relativePosY = alignment.verticalOffset(currentChain.height, posY);
					if (alignment.isJustified()) {
						posY = currentChain.height;
					}
					childWidget.setBounds(originX + posX, originY + relativePosY, item.width, posY);
					posX += item.width + spacing.horizontalGap;
				}
				originY += currentChain.height + spacing.verticalGap;
			}
		}
	}
}
