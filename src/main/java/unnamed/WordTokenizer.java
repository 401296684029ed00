/*
 * Splits a string into tokens separated by any character of a delimiter set, in the manner of
 * java.util.StringTokenizer, with whitespace as the default set. position marks where the next
 * scan starts. hasMoreElements looks ahead to the next token's start and caches it in nextStart,
 * and nextToken reuses that value unless the delimiter set has just changed. maxDelimiter lets
 * both scanners accept any character above the largest delimiter without searching the set.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class WordTokenizer {
    private String text;
    private int position;
    private String delimiters;
    /**
     * Set by nextToken(String) so that the next nextToken ignores a look-ahead cached under the
     * old delimiter set.
     */
    private boolean delimiterPending = false;
    private int length;
    /**
     * When true, each delimiter character is returned as a one-character token instead of being
     * skipped.
     */
    private boolean returnDelimiters;
    /**
     * Start of the next token as found by hasMoreElements, or -1 when no look-ahead is cached.
     */
    private int nextStart;
    /**
     * Largest delimiter character; no character above it can be a delimiter, which spares the
     * indexOf search.
     */
    private char maxDelimiter;

    public WordTokenizer(String pSource) {
        this.position = 0;
        this.nextStart = -1;
        this.text = pSource;
        this.length = pSource.length();
        this.delimiters = " \t\n\r\f";
        this.returnDelimiters = false;
        this.computeMaxDelimiter();
    }

    public WordTokenizer(String source, String delimiters) {
        this.position = 0;
        this.nextStart = -1;
        this.text = source;
        this.length = source.length();
        this.delimiters = delimiters;
        this.returnDelimiters = false;
        this.computeMaxDelimiter();
    }

    public WordTokenizer(String source, String delimiters, boolean returnDelims) {
        this.position = 0;
        this.nextStart = -1;
        this.text = source;
        this.length = source.length();
        this.delimiters = delimiters;
        this.returnDelimiters = returnDelims;
        this.computeMaxDelimiter();
    }

    /**
     * Counts from position with a local index, so it neither moves position nor touches the cache.
     * "a  b c" with the default set gives 3.
     */
    public final int countTokens() {
        int count = 0;

        for (int endIndex = this.position; endIndex < this.length; ++count) {
            endIndex = this.skipDelimiters(endIndex);
            if (endIndex >= this.length) {
                break;
            }

            endIndex = this.scanToken(endIndex);
        }

        return count;
    }

    public final boolean hasMoreTokens() {
        return this.hasMoreElements();
    }

    public final boolean hasMoreElements() {
        // The start found here is cached; with returnDelimiters set it is simply position.
        this.nextStart = this.skipDelimiters(this.position);
        return this.nextStart < this.length;
    }

    public final String nextToken() {
        // The cached start is used only if hasMoreElements ran since the last token and the
        // delimiter set is unchanged; otherwise delimiters are skipped again here.
        this.position = this.nextStart >= 0 && !this.delimiterPending ? this.nextStart : this.skipDelimiters(this.position);
        this.delimiterPending = false;
        this.nextStart = -1;
        if (this.position >= this.length) {
            // Thrown when only delimiters remain after position.
            throw new NoSuchElementException();
        } else {
            int beginIndex;
            this.position = this.scanToken(beginIndex = this.position);
            return this.text.substring(beginIndex, this.position);
        }
    }

    /**
     * The new set replaces the old one for all later calls, not just for this token.
     */
    public final String nextToken(String delim) {
        this.delimiters = delim;
        this.delimiterPending = true;
        this.computeMaxDelimiter();
        return this.nextToken();
    }

    private int scanToken(int pIndex) {
        int end;
        for (end = pIndex; end < this.length; ++end) {
            char ch;
            if ((ch = this.text.charAt(end)) <= this.maxDelimiter && this.delimiters.indexOf(ch) >= 0) {
                break;
            }
        }

        // An empty scan means the token starts on a delimiter. In returnDelimiters mode that
        // single character becomes the token, so "a,b" with "," gives "a", "," and "b".
        if (this.returnDelimiters && pIndex == end) {
            char ch;
            if ((ch = this.text.charAt(end)) <= this.maxDelimiter && this.delimiters.indexOf(ch) >= 0) {
                ++end;
            }
        }

        return end;
    }

    /**
     * A null set gives 0 here, and skipDelimiters then throws NullPointerException on first use.
     */
    private void computeMaxDelimiter() {
        if (this.delimiters == null) {
            this.maxDelimiter = 0;
        } else {
            char max = 0;

            for (int i = 0; i < this.delimiters.length(); ++i) {
                char ch = this.delimiters.charAt(i);
                if (max < ch) {
                    max = ch;
                }
            }

            this.maxDelimiter = max;
        }
    }

    private int skipDelimiters(int pStartIndex) {
        if (this.delimiters == null) {
            throw new NullPointerException();
        } else {
            int index;
            // With returnDelimiters set, the loop does not run and nothing is skipped. Otherwise
            // it stops at the first non-delimiter or at the end of the text.
            for (index = pStartIndex; !this.returnDelimiters && index < this.length; ++index) {
                char ch;
                if ((ch = this.text.charAt(index)) > this.maxDelimiter || this.delimiters.indexOf(ch) < 0) {
                    return index;
                }
            }

            return index;
        }
    }
}
