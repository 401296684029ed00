package unnamed;

/**
 * Represents a x,y point on the screen
 */
public final class Point2 {

    /**
     * x position
     */
    public int posX;

    /**
     * y position
     */
    public int posY;

    /**
     * Point class
     */
    public Point2() {
    }

    /**
     * Point class
     *
     * @param x x position
     * @param y y position
     */
    public Point2(int x, int y) {
        // This is a plain mutable holder. The no-argument constructor leaves both coordinates at
        // 0.
        posX = x;
        posY = y;
    }
}
