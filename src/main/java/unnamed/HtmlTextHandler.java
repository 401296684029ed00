/*
 * HtmlTextHandler turns parser callbacks into widgets added to one TextAreaWidget. setText only
 * remembers the latest text, and startTag and most end tags flush it as styled words first, so the
 * style reflects the state before the tag changes it. An anchor instead collects its text and href
 * until its end tag builds a hyperlink element.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Simple HTML callback handler that copies formatted content into a Kuix text area.
 *
 * Only a small subset of HTML tags is interpreted. Text is kept until a tag boundary is reached
 * so it can be flushed with a single style.
 */
final class HtmlTextHandler implements HtmlHandler {

    /**
     * Depth counters rather than booleans let nested tags stack, so text stays bold until every
     * open b or strong has closed. Any nonzero depth counts as on.
     */
    private short boldDepth;
    private short italicDepth;
    private short underlineDepth;
    private String text;
    private String linkUrl;
    private TextAreaWidget container;

    HtmlTextHandler(TextAreaWidget container) {
        this.container = container;
        this.boldDepth = 0;
        this.italicDepth = 0;
        this.underlineDepth = 0;
        this.text = null;
        this.linkUrl = null;
    }

    public final void startTag(String tag, Hashtable attributes) {
        flushText();
        if ("b".equals(tag) || "strong".equals(tag)) {
            boldDepth++;
        } else if ("i".equals(tag)) {
            italicDepth++;
        } else if ("u".equals(tag)) {
            underlineDepth++;
        } else if ("a".equals(tag)) {
            // A missing href leaves linkUrl unset, so the hyperlink built at the end tag gets no
            // action.
            Object href = attributes.get("href");
            if (href != null) {
                linkUrl = (String) href;
            }
        } else if ("img".equals(tag)) {
            Object src = attributes.get("src");
            if (src != null) {
                ImageNode image = new ImageNode().load((String) src);
                container.add(image);
            }
        }
    }

    public final void setText(String value, boolean fromEntity) {
        // The flag is ignored, and a second call before any tag replaces the first text rather
        // than appending to it.
        text = value;
    }

    public final void endTag(String tag) {
        // Link text skips flushText, so it gets no bold, italic or underline flags. An href value
        // v becomes the action goUrl(v), and linkUrl is cleared so the next anchor does not
        // inherit it.
        if ("a".equals(tag)) {
            Element hyperlink = new TagElement("hyperlink");
            hyperlink.add(new TextItem().setText(text));
            if (linkUrl != null) {
                hyperlink.setAction(new StringBuffer("goUrl(").append(linkUrl).append(")").toString());
                linkUrl = null;
            }
            container.add(hyperlink);
            text = null;
            return;
        }
        flushText();
        // br adds one break. p and div add a break, a single-space text item and another break,
        // leaving a blank-looking line between blocks.
        if ("br".equals(tag) || "p".equals(tag) || "div".equals(tag)) {
            container.add(new Widget("break"));
            if ("p".equals(tag) || "div".equals(tag)) {
                container.add(new TextItem().setText(" "));
                container.add(new Widget("break"));
            }
        } else if ("b".equals(tag) || "strong".equals(tag)) {
            boldDepth--;
        } else if ("i".equals(tag)) {
            italicDepth--;
        } else if ("u".equals(tag)) {
            underlineDepth--;
        }
    }

    public final void finish() {
    }

    private void flushText() {
        if (text != null) {
            // Styles combine as bits: bold 1, italic 2, underline 4. Text inside both b and u is
            // flushed with flags 5.
            int flags = 0;
            if (boldDepth != 0) {
                flags = 0 | 1;
            }
            if (italicDepth != 0) {
                flags |= 2;
            }
            if (underlineDepth != 0) {
                flags |= 4;
            }
            TextAreaWidget.appendWordsTo(container, text, flags);
            text = null;
        }
    }
}
