/*
 * Shared grid layout manager that places a container's visible children in cells, honouring each
 * child's column and row span and treating children named "break" as row ends. One routine serves
 * both calls: onNodeEvent only measures, filling the passed item with the grid's size plus insets,
 * while onNode lays out at the container's own width and sets each child's bounds. It first
 * assigns every child a column and row, then sizes columns and rows from preferred sizes, rescales
 * them against the space left after gaps, and sums these arrays to get positions.
 */
package unnamed;

public final class GridLayout implements NodeListener {

	public static final GridLayout INSTANCE = new GridLayout();

	private GridLayout() {
	}

	public final void onNodeEvent(Widget w, int width, LayoutItem item) {
		doLayout(w, false, width, item);
	}

	public final void onNode(Widget w) {
		doLayout(w, true, w.getWidth(), null);
	}

	private static void doLayout(final Widget container, final boolean invalidation, final int constraintValue, final LayoutItem li) {
		final Anchor a = container.getAlign();
		final Insets i = container.getInsets();

		final LayoutItem pSize = container.getMinSize();
		final Spacing gap = container.getSpacing();

		int availableH;
		int availableV;

		int maxColumns = 0;
		int maxLines = 0;

		availableH = constraintValue - i.left - i.right;
		availableV = container.getHeight() - i.top - i.bottom;

		LayoutItem root = null;
		LayoutItem current = null;

		int c = 0;
		int l = 0;

		int[] rowspans = null;

		for (Widget item = container.getFirstChild(); item != null; item = item.nextSibling) {
			if (item.isVisible()) {
				final String type = item.getName();
				// A break starts a new row only if the current row already has a cell, so repeated
				// breaks add no empty rows.
				if ("break".equals(type)) {
					if (c != 0) {
						c = 0;
						l++;
					}
					continue;
				}

				final LayoutItem childSize = item.computeSize(availableH);

				if (current == null) {
					root = current = childSize;
				} else {
					current.next = childSize;
					current = current.next;
				}

				final Dimension dim = item.getSpan();
				final int colspan = dim.width;
				final int rowspan = dim.height;

				// skip cells still occupied by a rowspan from a previous line
				if (rowspans != null) {
					for (int ii = 0; ii < colspan; ii++) {
						// Each hit moves c past the occupied cell and restarts the scan (ii = -1),
						// so the whole colspan must be free: with rowspans [2, 0], row 1 and
						// colspan 1, c moves from 0 to 1.
						if (c + ii < rowspans.length && rowspans[c + ii] > l) {
							c = c + ii + 1;
							ii = -1;
						}
					}
				}

				current.column = c;
				current.row = l;

				// maxColumns and maxLines end as the grid's extent, and they size every per-column
				// and per-row array below.
				maxColumns = Math.max(maxColumns, c + colspan);
				maxLines = Math.max(maxLines, l + rowspan);

				// rowspans[col] holds the first row after a spanning cell ends; the array grows to
				// maxColumns, which already covers c + colspan.
				if (rowspan > 1) {
					if (rowspans == null) {
						rowspans = new int[maxColumns];
					} else if (rowspans.length < maxColumns) {
						final int[] newRowspans = new int[maxColumns];
						System.arraycopy(rowspans, 0, newRowspans, 0, rowspans.length);
						rowspans = newRowspans;
					}
					for (int ii = 0; ii < colspan; ii++) {
						rowspans[c + ii] = l + rowspan;
					}
				}

				c += colspan;
			}
		}

		final int[] childWidths = new int[maxColumns];
		final int[] childHeights = new int[maxLines];

		// First pass: column widths and row heights from each child's preferred size.
		computeSizes(root, childWidths, null, true, 0);
		computeSizes(root, childHeights, null, false, 0);

		final int[] finalWidths = new int[maxColumns];
		final int[] finalHeights = new int[maxLines];

		// Second pass works from each child's computed size, replaced by the first-pass size times
		// the space left after gaps where that entry is non-zero; e.g. 100 pixels wide, 3 columns
		// and a gap of 4 leave 92.
		computeSizes(root, finalWidths, childWidths, true, availableH - gap.horizontalGap * (maxColumns - 1));
		computeSizes(root, finalHeights, childHeights, false, availableV - gap.verticalGap * (maxLines - 1));

		final int finalW = sumSizes(finalWidths, 0, maxColumns, gap.horizontalGap);
		final int finalH = sumSizes(finalHeights, 0, maxLines, gap.verticalGap);
		// Measuring only: the result is the larger of the minimum size and the grid, plus insets.
		if (!invalidation) {
			li.width = i.left + Math.max(pSize.width, finalW) + i.right;
			li.height = i.top + Math.max(pSize.height, finalH) + i.bottom;
		} else {
			int vOffset = 0, hOffset = 0;
			if (a != null) {
				hOffset = a.horizontalOffset(availableH, finalW);
				vOffset = a.verticalOffset(availableV, finalH);
			}
			int offsetX = hOffset + i.left;
			int offsetY = vOffset + i.top;

			for (LayoutItem itm = root; itm != null; itm = itm.next) {
				final Widget item = itm.widget;
				final Dimension childSize = item.getSpan();
				// Offset by the preceding columns, their inner gaps and one more gap: widths [30,
				// 40] with gap 4 put column 2 at 30 + 40 + 4 + 4 = 78.
				final int x = offsetX + sumSizes(finalWidths, 0, itm.column, gap.horizontalGap) + (itm.column > 0 ? gap.horizontalGap : 0);
				final int y = offsetY + sumSizes(finalHeights, 0, itm.row, gap.verticalGap) + (itm.row > 0 ? gap.verticalGap : 0);
				// A spanning child covers all its columns and the gaps between them.
				final int w = sumSizes(finalWidths, itm.column, childSize.width, gap.horizontalGap);
				final int h = sumSizes(finalHeights, itm.row, childSize.height, gap.verticalGap);
				item.setBounds(x, y, w, h);
			}
		}
	}

	// Processes the items by increasing span so that multi-cell items see the single-cell sizes first
	private static final void computeSizes(final LayoutItem root, final int[] sizes, final int[] childrenSizes, final boolean inWidth, final int w) {
		// s is the span handled in the current pass and ns the smallest larger span seen; the loop
		// ends when no larger span remains. An item's size is recorded only at its first column or
		// row.
		int s = 1;
		int ns = 0;

		while (s != 0) {
			for (LayoutItem itm = root; itm != null; itm = itm.next) {
				final Widget item = itm.widget;
				final Dimension size = item.getSpan();
				final int span = inWidth ? size.width : size.height;
				if (span == s) {
					int itmw;
					if (childrenSizes != null) {
						itmw = inWidth ? itm.width : itm.height;
					} else {
						final Point dim = item.getPreferredSize();
						itmw = inWidth ? dim.x : dim.y;
					}

					final int idx = inWidth ? itm.column : itm.row;
					if (childrenSizes != null && childrenSizes[idx] != 0) {
						itmw = Resources.toInt(Resources.multiply(childrenSizes[idx], Resources.toFixed(w)));
					}
					sizes[idx] = Math.max(sizes[idx], itmw);
				} else if (span > s) {
					if (ns == 0 || ns > span) {
						ns = span;
					}
				}
			}
			s = ns;
			ns = 0;
		}
	}

	/**
	 * Adds count entries from start plus count - 1 gaps; a count of 0 gives 0 and a count of 1
	 * adds no gap.
	 */
	private static final int sumSizes(final int[] sizes, final int start, final int count, final int gap) {
		int sum = 0;
		for (int i = 0; i < count; i++) {
			sum += sizes[start + i];
		}
		if (count > 1) {
			sum += (count - 1) * gap;
		}
		return sum;
	}
}
