package unnamed;

/**
 * ChainBuilder Class
 */
final class ChainBuilder {

    /**
     * Next chain
     */
    public ChainBuilder next;

    /**
     * First item of the chain
     */
    public LayoutItem first;

    /**
     * Last item of the chain
     */
    private LayoutItem last;

    /**
     * Width of the chain
     */
    public int width;

    /**
     * Height of the chain
     */
    public int height;

    /**
     * Add a new item to the chain
     *
     * @param item the item to add
     */
    public final void append(final LayoutItem item) {
        // For the first item, first and last point to the same item. Each later append links at
        // the tail in constant time.
        if (first == null) {
            first = last = item;
            return;
        }
        // The appended item's own next is left as it is.
        last.next = item;
        last = item;
    }
}
