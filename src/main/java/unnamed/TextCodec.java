package unnamed;

import java.io.UnsupportedEncodingException;

public final class TextCodec {

    /**
     * Makes a data text ready for a dialog, whose text is laid out word by word at single spaces:
     * line breaks, tabs and runs of spaces become one space. Null gives "".
     */
    public static String encode(String text) {
        return text == null ? "" : new TextFilter().filter(text);
    }

    /**
     * Decodes UTF-8 bytes.
     */
    public static String decode(byte[] data) {
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform's default encoding when UTF-8 is not supported.
            return new String(data);
        }
    }
}
