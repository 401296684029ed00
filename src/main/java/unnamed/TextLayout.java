/*
 * Breaks text into lines that fit a pixel width with a given font, either returning them as a
 * Vector or drawing them straight away. wrap and drawWrapped each reset the instance's cursor
 * fields and call nextLine until hasMore is false, and nextLine uses findBreak to jump from one
 * space or newline to the next. Static helpers collapse spaces, replace substrings and draw a
 * stored range of lines.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextLayout {

	private Font font;
	private String text;
	private int length;
	private int maxWidth;
	private int position;
	private int lastPosition;

	public static String normalizeSpaces(final String text) {
		final StringBuffer result = new StringBuffer();
		// The tokenizer also yields each space as a token, so only the first of a run is kept: "a
		// b" becomes "a b".
		final WordTokenizer tokenizer = new WordTokenizer(text.trim(), " ", true);
		int spaces = 0;
		while (tokenizer.hasMoreTokens()) {
			final String s = tokenizer.nextToken();
			if (s.equals(" ")) {
				spaces++;
				if (spaces == 1) {
					result.append(s);
				}
			} else {
				result.append(s);
				spaces = 0;
			}
		}
		return result.toString();
	}

	/**
	 * Replaces non-overlapping matches from left to right: ("aaa", "aa", "b") gives "ba".
	 */
	public static String replace(final String str, final String search, final String replace) {
		final StringBuffer result = new StringBuffer();
		int idx = str.indexOf(search);
		int lastIdx = 0;
		final int length = search.length();
		while (idx != -1) {
			result.append(str.substring(lastIdx, idx)).append(replace);
			lastIdx = idx + length;
			idx = str.indexOf(search, lastIdx);
		}
		result.append(str.substring(lastIdx, str.length()));
		return result.toString();
	}

	public final Vector wrap(final String str, final Font fnt, final int width) {
		font = fnt;
		text = str;
		length = text.length();
		maxWidth = width;
		position = 0;
		lastPosition = 0;
		final Vector lines = new Vector();
		while (hasMore()) {
			lines.addElement(nextLine().trim());
		}
		// Two empty strings always follow the wrapped lines.
		lines.addElement("");
		lines.addElement("");
		return lines;
	}

	public final int drawWrapped(final Graphics g, final String str, int x, int y, final int width, final Font fnt, final int anchor) {
		font = fnt;
		text = str;
		length = text.length();
		maxWidth = width;
		position = 0;
		lastPosition = 0;
		// Lines sit one pixel further apart than the font height; the returned y lies below the
		// last line, e.g. 3 lines of a 12-pixel font from y 10 return 49.
		final int h = font.getHeight() + 1;
		g.setFont(font);
		while (hasMore()) {
			g.drawString(nextLine().trim(), x, y, Graphics.TOP | anchor);
			y += h;
		}
		return y;
	}

	public static void drawLines(final Graphics g, final Vector strings, final int x, final int y, final Font fnt, final int anchor, final int first, final int last) {
		int yoff = y;
		final int h = fnt.getHeight() + 1;
		// first is 1-based and last inclusive: 1 to 3 draws elements 0 to 2.
		for (int i = first - 1; i < last; i++) {
			g.drawString((String) strings.elementAt(i), x, yoff, Graphics.TOP | anchor);
			yoff += h;
		}
	}

	private boolean hasMore() {
		// True while a character remains from position onward.
		if (position < length) {
			return true;
		}
		return false;
	}

	// Returns the next piece of text that fits in maxWidth, breaking at spaces or newlines
	private String nextLine() {
		// With every character 10 pixels wide and maxWidth 50, "ab cd ef" grows word by word to
		// "ab cd" (50), fails at "ab cd ef" (80), breaks at the last space and returns "ab cd";
		// the space is skipped and the next call returns "ef".
		int currentPosition = position;
		final int totalLength = text.length();
		int lastNewLine = findBreak(currentPosition);
		currentPosition = lastNewLine;
		int lastSpace = -1;
		String piece = text.substring(position, currentPosition);
		int w = font.stringWidth(piece);
		while (currentPosition < length && (w <= maxWidth)) {

			if (text.charAt(currentPosition) == ' ') {
				lastSpace = currentPosition;

			} else if (text.charAt(currentPosition) == '\n') {
				lastSpace = currentPosition;
				break;
			}

			currentPosition++;
			if (currentPosition < length) {
				lastNewLine = findBreak(currentPosition);
				currentPosition = lastNewLine;
				piece = text.substring(position, currentPosition);
				w = font.stringWidth(piece);
			}

		}
		// The rest fits; otherwise a line starting at a space skips it, a word with no fitting
		// space is kept whole even if too wide, and else the line ends at the last fitting space.
		if (currentPosition == length && (w <= maxWidth)) {
			position = currentPosition;
		} else if (lastSpace == position) {
			position = position + 1;
		} else if (lastSpace < position) {
			position = currentPosition;
		} else if (lastSpace > position) {
			position = lastSpace;
		}
		int endIndex = position;
		if ((lastPosition < totalLength) && (endIndex <= totalLength)) {
			final String s = text.substring(lastPosition, endIndex);
			lastPosition = endIndex;
			// A space or newline right after the line is skipped, except when it is the text's
			// last character.
			if (text.length() - 1 > lastPosition) {
				if (text.charAt(lastPosition) == '\n' || text.charAt(lastPosition) == ' ') {
					position = position + 1;
					lastPosition = lastPosition + 1;
				}
			}

			return s;
		} else {
			return null;
		}
	}

	/**
	 * Index of the nearer of the next space and the next newline from start, or length when
	 * neither follows.
	 */
	private int findBreak(final int start) {
		int i = text.indexOf(' ', start);
		final int j = text.indexOf('\n', start);
		if (i == -1) {
			i = length;
		}
		if (j == -1) {
			return i;
		} else if (i < j) {
			return i;
		} else {
			return j;
		}
	}

	public TextLayout() {
	}
}
