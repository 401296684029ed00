/*
 * Anchor packs alignment into a byte of bit flags: 1 left, 2 top, 4 right, 8 bottom, 16 centre and
 * 32 justify. Shared constants hold the fixed combinations. The is* tests read single bits, and
 * the centre tests also infer centring when opposite sides are absent. The offset methods turn
 * those answers into a pixel offset for a child inside its parent, and combine builds a new anchor
 * from the vertical sense of one anchor and the horizontal sense of another.
 */
package unnamed;

/**
 * Immutable alignment flags used by layout code.
 */
public final class Anchor {

    public static final Anchor LEFT_TOP = new Anchor((byte) (1 | 2));
    public static final Anchor LEFT = new Anchor((byte) 1);
    public static final Anchor LEFT_RIGHT = new Anchor((byte) (4 | 1));
    public static final Anchor TOP = new Anchor((byte) 2);
    public static final Anchor CENTER = new Anchor((byte) 16);
    public static final Anchor RIGHT = new Anchor((byte) 4);
    public static final Anchor TOP_BOTTOM = new Anchor((byte) (8 | 2));
    public static final Anchor BOTTOM = new Anchor((byte) 8);
    public static final Anchor RIGHT_BOTTOM = new Anchor((byte) (8 | 4));
    public static final Anchor JUSTIFY = new Anchor((byte) 32);
    public static final Anchor LEFT_JUSTIFY = new Anchor((byte) (32 | 1));
    public static final Anchor TOP_JUSTIFY = new Anchor((byte) (32 | 2));
    public static final Anchor CENTER_JUSTIFY = new Anchor((byte) (32 | 16));
    public static final Anchor RIGHT_JUSTIFY = new Anchor((byte) (32 | 4));
    public static final Anchor BOTTOM_JUSTIFY = new Anchor((byte) (32 | 8));
    /**
     * Set only by the private constructor, so an anchor never changes once built.
     */
    private byte flags;

    private Anchor(byte flags) {
        this.flags = flags;
    }

    public final boolean isLeft() {
        if ((flags & 1) == 1) {
            return true;
        }
        return false;
    }

    public final boolean isBottom() {
        if ((flags & 8) == 8) {
            return true;
        }
        return false;
    }

    public final boolean isTop() {
        if ((flags & 2) == 2) {
            return true;
        }
        return false;
    }

    public final boolean isRight() {
        if ((flags & 4) == 4) {
            return true;
        }
        return false;
    }

    public final boolean isHCenter() {
        // Besides the centre bit, a TOP or BOTTOM bit without LEFT or RIGHT also counts as
        // horizontal centring.
        if ((flags & 16) == 16 || (isTop() || isBottom()) && !isLeft() && !isRight()) {
            return true;
        }
        return false;
    }

    public final boolean isVCenter() {
        // Besides the centre bit, a LEFT or RIGHT bit without TOP or BOTTOM also counts as
        // vertical centring.
        if ((flags & 16) == 16 || (isLeft() || isRight()) && !isTop() && !isBottom()) {
            return true;
        }
        return false;
    }

    public final boolean isJustified() {
        if ((flags & 32) == 32) {
            return true;
        }
        return false;
    }

    /**
     * Centring is tested before right alignment, and any other case, LEFT included, gives 0. A
     * parent of 100 and a child of 40 give 30 centred or 60 right-aligned. A child wider than its
     * parent yields a negative offset, and integer division drops the half pixel, so 101 and 40
     * centred give 30.
     */
    public final int horizontalOffset(int parentWidth, int childWidth) {
        int borderOffset = 0;
        if (isHCenter()) {
            borderOffset = (parentWidth - childWidth) / 2;
        } else if (isRight()) {
            borderOffset = parentWidth - childWidth;
        }
        return borderOffset;
    }

    /**
     * Same rule on the vertical axis, with VCenter tested before BOTTOM. LEFT counts as vertically
     * centred, so a 50-high container and a 20-high child give 15.
     */
    public final int verticalOffset(int containerHeight, int height) {
        int borderOffset = 0;
        if (isVCenter()) {
            borderOffset = (containerHeight - height) / 2;
        } else if (isBottom()) {
            borderOffset = containerHeight - height;
        }
        return borderOffset;
    }

    // takes the vertical flags (isTop/isVCenter/isBottom) from the first anchor and the
    // horizontal ones (isLeft/isHCenter/isRight) from the second, so combine(BOTTOM, RIGHT) is
    // RIGHT_BOTTOM
    public static Anchor combine(Anchor anchor1, Anchor anchor2) {
        // Either argument null makes the result null. The justify bit 32 is never copied, so
        // combine(TOP, RIGHT_JUSTIFY) gives flags 2 | 4 = 6.
        if (anchor1 != null && anchor2 != null) {
            byte flags = 0;
            flags = (byte) (flags | (anchor1.isTop() ? 2
                    : 0) | (anchor1.isVCenter() ? 16 : 0)
                                | (anchor1.isBottom() ? 8 : 0)
                                | (anchor2.isLeft() ? 1 : 0)
                                | (anchor2.isHCenter() ? 16 : 0) | (anchor2.isRight() ? 4 : 0));
            return new Anchor(flags);
        }
        return null;
    }
}
