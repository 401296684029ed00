package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A static cache shared by all screens. Each image stays loaded until its loader runs again.
 */
public final class ImageAssets {

	private static Image puzzleNormalImage;
	private static Image puzzleSelectedImage;
	private static Image puzzleInvisibleImage;
	private static Image pictureImage;

	private static Image allowNumberImage;
	private static Image iconImage;

    /**
     * Lấy hình ảnh normal của một miếng ghép
     * 
     * @return puzzleNormalImage
     */
    public static Image getPuzzleNormalImage() {
        return puzzleNormalImage;
    }

    /**
     * Tải hình ảnh allow_number nếu chưa tải
     */
    public static void loadAllowNumberImage() {

        // Loaded once. After an IOException it stays null, and the next call tries again.
        if (allowNumberImage != null) {
            return;
        }

        try {
            allowNumberImage = Image.createImage("/img/allow_number.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lấy hình lớn
     * 
     * @return pictureImage
     */
    public static Image getPictureImage() {
        return pictureImage;
    }

    /**
     * Lấy hình ảnh allow_number
     * 
     * @return allowNumberImage
     */
    public static Image getAllowNumberImage() {
        return allowNumberImage;
    }

    /**
     * Tải hình ảnh một miếng ghép
     * 
     * @param targetWidth
     * @param targetHeight 
     */
    public static void loadPuzzleNormalImage(int targetWidth, int targetHeight) {

        // The old image is cleared first, so a failed reload makes the getter return null instead
        // of the previous image.
        if (puzzleNormalImage != null) {
            puzzleNormalImage = null;
        }

        try {
            Image image = Image.createImage("/img/puzzle_normal_piece.png");

            // Built from the scaled image at the requested size.
            puzzleNormalImage = Image.createImage(ImageUtils.scaleImage(image, targetWidth, targetHeight));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lấy hình ảnh một miếng ghép khi đã bấm chọn
     * 
     * @return puzzleSelectedImage
     */
    public static Image getPuzzleSelectedImage() {
        return puzzleSelectedImage;
    }

    /**
     * Tải hình ảnh của miếng ghép khi đã bấm chọn
     *
     * @param targetWidth
     * @param targetHeight
     */
    public static void loadPuzzleSelectedImage(int targetWidth, int targetHeight) {

        if (puzzleSelectedImage != null) {
            puzzleSelectedImage = null;
        }

        try {
            Image image = Image.createImage("/img/puzzle_selected_piece.png");

            puzzleSelectedImage = Image.createImage(ImageUtils.scaleImage(image, targetWidth, targetHeight));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lấy hình ảnh đã bị ẩn khi bấm chọn
     * 
     * @return puzzleInvisibleImage
     */
    public static Image getPuzzleInvisibleImage() {
        return puzzleInvisibleImage;
    }

    /**
     * Phương thức tải hình ảnh của đã bị ẩn khi bấm chọn
     *
     * @param targetWidth
     * @param targetHeight
     */
    public static void loadPuzzleInvisibleImage(int targetWidth, int targetHeight) {

        if (puzzleInvisibleImage != null) {
            puzzleInvisibleImage = null;
        }

        try {
            Image image = Image.createImage("/img/puzzle_invisible_piece.png");

            puzzleInvisibleImage = Image.createImage(ImageUtils.scaleImage(image, targetWidth, targetHeight));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Phương thức tải hình lớn, thu nhỏ nếu không vừa khung chứa
     *
     * @param pictureId
     * @param containerWidth
     * @param containerHeight
     */
    public static void loadPictureImage(int pictureId, int containerWidth, int containerHeight) {

        if (pictureImage != null) {
            pictureImage = null;
        }

        try {
            StringBuffer sb = new StringBuffer("/images/");
            sb.append(pictureId);
            sb.append(".png");
            Image targetImage = Image.createImage(sb.toString());

            // Kept unscaled only if it is strictly narrower than the container width minus 13 and
            // shorter than half the container height.
            if ((containerWidth - 5 - 8) > targetImage.getWidth() && (containerHeight / 2) > targetImage.getHeight()) {
                pictureImage = targetImage;
                return;
            }
            int scalePercent = 100;

            // When the width does not fit, the width ratio is used, and the height ratio when the
            // height does not fit either and it is smaller. Example: container 240x320 gives 227
            // usable width; a 300x150 image gets floor(227/300*100) = 75%, so it becomes 225x112.
            if ((containerWidth - 5 - 8) <= targetImage.getWidth()) {
                scalePercent = (int) Math.floor(((double) (containerWidth - 5 - 8) / targetImage.getWidth()) * 100);
            }
            if ((containerHeight / 2) <= targetImage.getHeight()) {
                scalePercent = Math.min(scalePercent, (int) Math.floor(((double) (containerHeight / 2) / targetImage.getHeight()) * 100));
            }

            // One ARGB int per pixel, in rows of getWidth().
            int[] rawImage = new int[targetImage.getWidth() * targetImage.getHeight()];
            targetImage.getRGB(rawImage, 0, targetImage.getWidth(), 0, 0, targetImage.getWidth(), targetImage.getHeight());

            // The target size is truncated by integer division. Passing true keeps the alpha
            // channel.
            pictureImage = Image.createRGBImage(ImageUtils.scaleRgb(rawImage, targetImage.getWidth(), targetImage.getHeight(), (targetImage.getWidth() * scalePercent / 100), (targetImage.getHeight() * scalePercent / 100)), (targetImage.getWidth() * scalePercent / 100), (targetImage.getHeight() * scalePercent / 100), true);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tải ba hình miếng ghép (thường, đang chọn, đã ẩn) theo kích thước một ô
     *
     * @param targetWidth
     * @param targetHeight
     */
    public static void loadPuzzleImages(int targetWidth, int targetHeight) {
        loadPuzzleNormalImage(targetWidth, targetHeight);
        loadPuzzleSelectedImage(targetWidth, targetHeight);
        loadPuzzleInvisibleImage(targetWidth, targetHeight);
    }

    /**
     * Cắt hình lớn theo kích thước cho trước, từ góc trên bên trái, để các miếng ghép phủ kín đến
     * mép. Hình không lớn hơn kích thước đó thì giữ nguyên.
     *
     * @param width
     * @param height
     */
    public static void trimPictureImage(int width, int height) {
        if (pictureImage != null && width > 0 && height > 0
                && (width < pictureImage.getWidth() || height < pictureImage.getHeight())) {
            pictureImage = Image.createImage(pictureImage, 0, 0, Math.min(width, pictureImage.getWidth()),
                    Math.min(height, pictureImage.getHeight()), Sprite.TRANS_NONE);
        }
    }

    /**
     * Tải biểu tượng của bảng thắng bài nếu chưa tải
     */
    public static void loadIconImage() {
        if (iconImage != null) {
            return;
        }

        try {
            iconImage = Image.createImage("/img/icon.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lấy biểu tượng của bảng thắng bài
     *
     * @return iconImage
     */
    public static Image getIcon() {
        return iconImage;
    }
    
}
