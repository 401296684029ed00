/*
 * Builds a tree of XmlElement objects from an XML resource in one forward scan. parse reads the
 * stream, turns the bytes into a string with TextCodec and passes it to parseText. parseText jumps
 * from one '<' to the next with a stack of open elements: text between tags goes to the top
 * element, and each new element becomes its child. readTag splits a start tag into a name and
 * attributes, and decode replaces entities in attribute values and in an element's text when its
 * end tag closes it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A small XML parser for the game's data: elements, attributes, text and the five predefined and
 * numeric entities. Declarations, comments and processing instructions are skipped.
 */
public final class XmlParser {

    /**
     * Parses a UTF-8 resource and returns its root element, or an empty element when the
     * resource cannot be read.
     */
    public XmlElement parse(String resource) {
        try {
            InputStream in = getClass().getResourceAsStream(resource);
            // A missing resource gives null here and falls through to the empty element below, as
            // does a read error.
            if (in != null) {
                String xml = TextCodec.decode(readAll(in));
                in.close();
                return parseText(xml);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new XmlElement();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }

    static XmlElement parseText(String xml) {
        XmlElement root = new XmlElement();
        Vector open = new Vector();
        int position = 0;
        int start;
        while ((start = xml.indexOf('<', position)) != -1) {
            // Text is gathered only while an element is open, so text before the root or after its
            // end tag is dropped.
            if (!open.isEmpty()) {
                XmlElement current = (XmlElement) open.lastElement();
                current.text = current.text + xml.substring(position, start);
            }
            // Checked before looking for '>' because a comment body may contain '>', which would
            // end the tag too early; a comment with no end skips the rest of the input.
            if (xml.startsWith("<!--", start)) {
                int end = xml.indexOf("-->", start);
                position = end == -1 ? xml.length() : end + 3;
                continue;
            }
            int end = xml.indexOf('>', start);
            // An unfinished tag ends the scan and returns what was built so far.
            if (end == -1) {
                break;
            }
            String tag = xml.substring(start + 1, end).trim();
            position = end + 1;
            if (tag.startsWith("?") || tag.startsWith("!")) {
                continue;
            }
            if (tag.startsWith("/")) {
                // The end tag's name is not compared, so it closes whatever element is on top. Its
                // text is decoded and trimmed as a whole: <a> x <b/> y </a> gives a the text "x
                // y".
                if (!open.isEmpty()) {
                    XmlElement closed = (XmlElement) open.lastElement();
                    closed.text = decode(closed.text).trim();
                    open.removeElementAt(open.size() - 1);
                }
                continue;
            }
            // The trailing slash is cut before readTag so that it is not taken into the name or a
            // last unquoted value: <a x=1/> gives name a and x = 1. Such an element is never
            // pushed, so it gets no text or children.
            boolean empty = tag.endsWith("/");
            XmlElement element = new XmlElement();
            element.name = readTag(empty ? tag.substring(0, tag.length() - 1) : tag, element.attributes);
            // With nothing open the element becomes the root, so a later top-level element
            // replaces an earlier one.
            if (open.isEmpty()) {
                root = element;
            } else {
                ((XmlElement) open.lastElement()).children.addElement(element);
            }
            if (!empty) {
                open.addElement(element);
            }
        }
        return root;
    }

    /**
     * Reads a start tag's inside, such as question id="3", puts its attributes into the table and
     * returns its name.
     */
    static String readTag(String tag, Hashtable attributes) {
        int length = tag.length();
        int i = 0;
        while (i < length && tag.charAt(i) > ' ') {
            i++;
        }
        String name = tag.substring(0, i);
        int equals;
        // Each pass reads one key=value pair starting at i, the end of the previous pair: for
        // question id="3" kind=a the keys are id and kind, with values 3 and a. A repeated key
        // keeps its last value.
        while ((equals = tag.indexOf('=', i)) != -1) {
            String key = tag.substring(i, equals).trim();
            int valueStart = equals + 1;
            while (valueStart < length && tag.charAt(valueStart) <= ' ') {
                valueStart++;
            }
            int valueEnd;
            // A quoted value ends at the same quote character, and without a closing quote it runs
            // to the end of the tag. The next pair starts after the quote.
            if (valueStart < length && (tag.charAt(valueStart) == '"' || tag.charAt(valueStart) == '\'')) {
                valueEnd = tag.indexOf(tag.charAt(valueStart), valueStart + 1);
                if (valueEnd == -1) {
                    valueEnd = length;
                }
                i = valueEnd + 1;
                valueStart++;
            } else {
                valueEnd = valueStart;
                while (valueEnd < length && tag.charAt(valueEnd) > ' ') {
                    valueEnd++;
                }
                i = valueEnd;
            }
            attributes.put(key, decode(tag.substring(valueStart, valueEnd)));
        }
        return name;
    }

    /**
     * Replaces the entities amp, lt, gt, quot, apos, nbsp and the numeric ones (decimal and
     * hexadecimal) with their characters; others are kept as they are.
     */
    static String decode(String text) {
        int amp = text.indexOf('&');
        if (amp == -1) {
            return text;
        }
        // Each pass copies the text before '&' and replaces the part up to the next ';'. An '&'
        // with no ';' after it is copied unchanged along with everything behind it, so "a
        // &lt;b&gt; &#65;" gives "a <b> A".
        StringBuffer out = new StringBuffer();
        int position = 0;
        int semicolon;
        while (amp != -1 && (semicolon = text.indexOf(';', amp)) != -1) {
            out.append(text.substring(position, amp));
            String entity = text.substring(amp + 1, semicolon);
            if (entity.equals("amp")) {
                out.append('&');
            } else if (entity.equals("lt")) {
                out.append('<');
            } else if (entity.equals("gt")) {
                out.append('>');
            } else if (entity.equals("quot")) {
                out.append('"');
            } else if (entity.equals("apos")) {
                out.append('\'');
            } else if (entity.equals("nbsp")) {
                out.append(' ');
            } else {
                try {
                    if (entity.startsWith("#x")) {
                        out.append((char) Integer.parseInt(entity.substring(2), 16));
                    } else if (entity.startsWith("#")) {
                        out.append((char) Integer.parseInt(entity.substring(1)));
                    } else {
                        out.append('&').append(entity).append(';');
                    }
                } catch (NumberFormatException e) {
                    out.append('&').append(entity).append(';');
                }
            }
            position = semicolon + 1;
            amp = text.indexOf('&', position);
        }
        out.append(text.substring(position));
        return out.toString();
    }
}
