package unnamed;

import java.util.Hashtable;

/**
 * Tag-based callback interface for a simple markup parser.
 */
public interface HtmlHandler {
    void startTag(String tag, Hashtable attributes);

    void endTag(String tag);

    /**
     * Delivers text found between tags; the handler decides whether it replaces earlier text.
     */
    void setText(String text, boolean preservePreviousContent);

    void finish();
}
