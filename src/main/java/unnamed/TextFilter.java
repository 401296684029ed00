package unnamed;

public final class TextFilter {

    /**
     * Turns line breaks and tabs into spaces, trims and collapses runs of spaces to one, so
     * "con \n  meo " gives "con meo".
     */
    public String filter(String text) {
        // Only \r, \n and \t are replaced; other whitespace passes to normalizeSpaces unchanged.
        return TextLayout.normalizeSpaces(text.replace('\r', ' ').replace('\n', ' ').replace('\t', ' '));
    }
}
