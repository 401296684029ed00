package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Base of the widgets that show a text.
 */
public class TextBase extends Widget {

    protected String text;

    /**
     * Font style flags: bold 1, italic 2, underlined 4; 0 keeps the parent's font.
     */
    private int fontStyle;

    public TextBase(String name) {
        super(name);
    }

    /**
     * Returns this so calls chain, as in new TextItem().setText(...).
     */
    public TextBase setText(String text) {
        this.text = text;
        // Invalidates so that layouts measure the new text.
        invalidate();
        return this;
    }

    public String getText() {
        return text;
    }

    /**
     * @return the text as painted
     */
    public String getDisplayText() {
        return text;
    }

    /**
     * Sets the font style flags of the text: bold 1, italic 2, underlined 4.
     */
    public void setFontStyle(int style) {
        fontStyle = style;
        invalidate();
    }

    public Font getFont() {
        if (fontStyle != 0) {
            Font font = super.getFont();
            // Only the style changes; face and size come from the inherited font, so style 3 gives
            // bold italic.
            return Font.getFont(font.getFace(), fontStyle, font.getSize());
        }
        return super.getFont();
    }
}
