package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen change effect, drawn step by step from the old screen's image to the new one's.
 */
public interface Transition {

    /**
     * Gets both screen images; drawStep then paints one step per call.
     */
    void setup(Image fromImage, Image toImage);

    /**
     * @return true once the last step is drawn
     */
    boolean drawStep(Graphics g);
}
