package unnamed;

/**
 * Border layout data: the region a child takes, 1 north, 2 east, 3 west, 4 south, else centre.
 */
public final class BorderStyles extends Drawable {

    public static final BorderStyles normal = new BorderStyles(0);
    public static final BorderStyles selected = new BorderStyles(1);

    public final int region;

    public BorderStyles(int region) {
        this.region = region;
    }

    /**
     * @param name the region as written in bld(...): north, east, west, south or center
     */
    public BorderStyles(String name) {
        // Names match case-sensitively, so "North", null or any unknown name gives 0, the centre.
        this("north".equals(name) ? 1 : "east".equals(name) ? 2 : "west".equals(name) ? 3 : "south".equals(name) ? 4 : 0);
    }
}
