package unnamed;

/**
 * Represents a dimension on the screen
 */
public final class Dimension {

    /**
     * width
     */
    public int width;

    /**
     * height
     */
    public int height;

    /**
     * Dimension class
     */
    public Dimension() {
    }

    /**
     * Dimension class
     *
     * @param w width
     * @param h height
     */
    public Dimension(int w, int h) {
        width = w;
        height = h;
    }
}
