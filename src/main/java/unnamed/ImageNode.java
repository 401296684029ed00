/*
 * Shows one image centred in the node, asking for exactly the image's size as its minimum; with no
 * image it keeps LayoutItem's starting size and paints nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A widget showing one image, centred in its bounds.
 */
public final class ImageNode extends Widget {

    private Image image;

    public ImageNode() {
        super("picture");
    }

    public ImageNode setImage(Image image) {
        this.image = image;
        // The minimum size follows the image, so the layout is marked stale.
        invalidate();
        return this;
    }

    /**
     * Loads the image from a resource path; a missing image leaves the node empty.
     */
    public ImageNode load(String path) {
        try {
            return setImage(Image.createImage(path));
        } catch (IOException e) {
            e.printStackTrace();
            // A failed load also clears any image set before.
            return setImage(null);
        }
    }

    public NodeListener getLayoutManager() {
        // No layout manager: the size comes from getMinSize alone.
        return null;
    }

    public LayoutItem getMinSize() {
        LayoutItem size = new LayoutItem(this);
        if (image != null) {
            size.width = image.getWidth();
            size.height = image.getHeight();
        }
        return size;
    }

    protected void paintContent(Graphics g) {
        if (image != null) {
            // The centre anchors put the image's midpoint on the node's: a 40x20 image in a 100x50
            // node gets its top-left at (30, 15).
            g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
