package unnamed;

/**
 * Layout data a widget hands to its parent's layout; x and y place it where a layout uses them.
 */
public class Drawable {

    /**
     * Pixels; a popup's position uses them as the wanted top-left corner.
     */
    public int x;
    public int y;
}
