package unnamed;

import java.util.Vector;

public final class OptionShuffler {

    /**
     * The options' texts in Vector order; null gives an empty array.
     */
    public static String[] toStringArray(Vector options) {
        String[] items = new String[options == null ? 0 : options.size()];
        for (int i = 0; i < items.length; i++) {
            // Each element's toString is taken, so a null element throws NullPointerException.
            items[i] = options.elementAt(i).toString();
        }
        return items;
    }
}
