/*
 * Immutable edge spacing kept in public final fields, with NONE as one shared all-zero instance.
 */
package unnamed;

/**
 * Space kept free inside a widget's edges.
 */
public final class Insets {

    public static final Insets NONE = new Insets(0, 0, 0, 0);

    public final int top;
    public final int left;
    public final int bottom;
    public final int right;

    /**
     * Arguments go top, left, bottom, right, matching the field order.
     */
    public Insets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
