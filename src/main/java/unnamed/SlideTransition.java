/*
 * Slides a target image in over a still source image, from the side the anchor names. setup must
 * run before drawStep: it stores both images and places the target one full width or height off
 * screen. Each drawStep halves that offset, draws the source at the origin and the target at the
 * offset, and returns true once both offsets are zero.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Slide transition effect
 */
public final class SlideTransition implements Transition {

    /**
     * the screen
     */
    private Anchor screen;

    /**
     * the source image
     */
    private Image fromImage;

    /**
     * the target image
     */
    private Image toImage;

    /**
     * the horizontal offset
     */
    private int offsetX;

    /**
     * the vertical offset
     */
    private int offsetY;

    /**
     * Initialize an SlideTransition
     *
     * @param screen the screen
     */
    public SlideTransition(final Anchor screen) {
        this.screen = screen;
    }

    public final void setup(final Image fromImage, final Image toImage) {
        this.fromImage = fromImage;
        this.toImage = toImage;
        offsetX = 0;
        offsetY = 0;
        // Only the first matching side counts; if none matches, both offsets stay 0 and the first
        // drawStep returns true.
        if (screen.isLeft()) {
            offsetX = -toImage.getWidth();
        } else if (screen.isRight()) {
            offsetX = toImage.getWidth();
        } else if (screen.isTop()) {
            offsetY = -toImage.getHeight();
        } else if (screen.isBottom()) {
            offsetY = toImage.getHeight();
        }
    }

    public final boolean drawStep(final Graphics g) {
        // Integer halving truncates toward zero, so a 240 wide image from the left runs -120, -60,
        // -30, -15, -7, -3, -1, 0 and finishes in eight steps.
        offsetX /= 2;
        offsetY /= 2;
        g.drawImage(fromImage, 0, 0, 0);
        g.drawImage(toImage, offsetX, offsetY, 0);
        return offsetX == 0 && offsetY == 0;
    }
}
