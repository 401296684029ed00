/*
 * Holds its text as child word items instead of drawing it directly. Setting the text or the
 * styled attribute marks the widget dirty, and the next computeSize rebuilds the children. Plain
 * text is split at spaces; styled text is passed as markup to GuideScreen.parse with an
 * HtmlTextHandler, which can add words through appendWordsTo. Layout goes to one shared FlowLayout
 * with a horizontal gap of one space width, and painting skips words outside the clip.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Một thành phần văn bản. Thành phần văn bản không tự định nghĩa nội dung.
 * Thay vào đó, nó tương ứng các từ ra thành phần văn bản mới.
 *
 */
public final class TextAreaWidget extends TextBase {
    /**
     * One static instance serves every text area.
     */
    private static final NodeListener renderer = new FlowLayout(Anchor.BOTTOM);
    private boolean styled = false;
    private boolean dirty;
    private Spacing layoutInfo;

    public TextAreaWidget() {
        super("textarea");
    }

    /**
     * Returns true for "styled" to report the attribute as handled; any other name goes to the
     * superclass.
     */
    public final boolean setAttribute(String pName, String pValue) {
        if ("styled".equals(pName)) {
            boolean parsed = RecordStorage.parseBoolean(pValue);

            this.styled = parsed;
            this.dirty = true;
            this.dirty = true;
            return true;
        } else {
            return super.setAttribute(pName, pValue);
        }
    }

    public final TextBase setText(String pText) {
        super.setText(pText);
        this.dirty = true;
        return this;
    }

    public final NodeListener getLayoutManager() {
        return renderer;
    }

    /**
     * Children are rebuilt only here and only when dirty, so repeated measuring reuses the
     * existing word items.
     */
    public final LayoutItem computeSize(int proposeWidth) {
        if (this.dirty) {
            this.dirty = false;
            this.clear();

            // With null or empty text, nothing is appended after clear runs.
            if (this.text != null && this.text.length() != 0) {
                if (!this.styled) {
                    this.appendWords(this.text, 0);
                } else {
                    // Wrapping the text in a t element gives the parser a single root.
                    String markup = "<t>" + this.text + "</t>";

                    try {

                        // The text is encoded as UTF-8 and parsed with the same charset.
                        ByteArrayInputStream stream = new ByteArrayInputStream(markup.getBytes("UTF-8"));

                        GuideScreen.parse(stream, "UTF-8", new HtmlTextHandler(this));

                    } catch (Exception e) {

                        // A parse failure is only printed, and the widget keeps whatever children
                        // it has at that point.
                        e.printStackTrace();
                    }
                }
            }
        }

        return super.computeSize(proposeWidth);
    }

    /**
     * The horizontal gap is the width of a space in the current font. It is cached until
     * onSizeChanged drops it, and then recomputed on the next call.
     */
    public final Spacing getSpacing() {
        if (this.layoutInfo == null) {
            this.layoutInfo = new Spacing(this.getFont().charWidth(' '), 0);
        }

        return this.layoutInfo;
    }

    protected final void onChildRemoved(Widget pNeighbor,
                                        boolean pForward) {
    }

    protected final void paintContent(Graphics pGraphics) {
        int clipTop = pGraphics.getClipY();
        int clipBottom = clipTop + pGraphics.getClipHeight();

        for (Widget child = this.getFirstChild(); child != null; child = child.nextSibling) {
            // A child is painted if any part of it reaches the clip band. With a clip from 100 to
            // 150, a child at y 90 with height 10 still counts, because 100 >= 100.
            if (child.getY() + child.getHeight() >= clipTop && child.getY() < clipBottom) {
                child.paint(pGraphics);
            }
        }
    }

    public final void onSizeChanged(boolean pSizeComputed) {
        this.layoutInfo = null;
        super.onSizeChanged(pSizeComputed);
    }

    /**
     * Splits at single spaces only, so "a  b" yields "a", an empty piece and "b"; the empty piece
     * is skipped, leaving two word items.
     */
    private void appendWords(String pContent, int pFontStyle) {
        int start = 0;
        int spaceIndex;

        do {
            String word;
            if ((spaceIndex = pContent.indexOf(' ', start)) == -1) {
                word = pContent.substring(start);
            } else {
                word = pContent.substring(start, spaceIndex);
            }


            if (word.length() != 0) {
                TextBase wordItem;
                (wordItem = new TextItem()).setText(word);
                // A style of zero leaves each word in its parent's font.
                if (pFontStyle != 0) {
                    wordItem.setFontStyle(pFontStyle);
                }

                this.add(wordItem);
            }

            // After the last word spaceIndex is -1, and the loop ends.
            start = spaceIndex + 1;
        } while (spaceIndex != -1);

    }

    /**
     * Lets other classes in the package, such as the markup handler, append words with a given
     * font style.
     */
    static void appendWordsTo(TextAreaWidget widget, String content, int pFontStyle) {
        widget.appendWords(content,pFontStyle);
    }
}
