package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image utilities
 */
public final class ImageUtils {

    /**
     * Scale an image
     *
     * @param image image to scale
     * @param newW new width
     * @param newH new height, or -1 to keep the aspect ratio
     * @return the scaled image
     */
    public static Image scaleImage(Image image, int newW, int newH) {
        // Each destination pixel draws the whole source under a 1x1 clip, which means w * h
        // drawImage calls.
        int srcWidth = image.getWidth();
        int srcHeight = image.getHeight();
        int w = newW;
        int h = newH;
        if (h == -1) {
            // -1 keeps the aspect ratio. For example, 200x150 scaled to width 100 gives height 75.
            h = (newW * srcHeight) / srcWidth;
        }

        Image scaled = Image.createImage(w, h);

        Graphics g = scaled.getGraphics();

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                g.setClip(x, y, 1, 1);
                // The shift lands source column x * srcWidth / w at x. With srcWidth 200 and w 100,
                // x 10 shows source 20, since dx is -10.
                int dx = x - (x * srcWidth / w);
                int dy = y - (y * srcHeight / h);
                g.drawImage(image, dx, dy, Graphics.LEFT | Graphics.TOP);
            }
        }

        // Returns an immutable copy of the drawn buffer.
        scaled = Image.createImage(scaled);

        return scaled;
    }
    
        /**
     * Rescale RGB Image
     *
     * @param srcRgb source RGB
     * @param srcWidth source image width
     * @param srcHeight source image height
     * @param destWidth destination image width
     * @param destHeight destination image height
     * @return the rescaled RGB data
     */
    public static int[] scaleRgb(int[] srcRgb, int srcWidth, int srcHeight, int destWidth, int destHeight) {
        // Nearest-neighbour sampling. With srcWidth 300 and destWidth 180, column 179 reads source
        // column 298.
        int[] destRgb = new int[destWidth * destHeight];

        for (int dy = 0; dy < destHeight; dy++) {
            int y = dy * srcHeight / destHeight;
            for (int dx = 0; dx < destWidth; dx++) {
                destRgb[(dy * destWidth) + dx] = srcRgb[(srcWidth * y) + (dx * srcWidth / destWidth)];
            }
        }

        return destRgb;
    }
}
