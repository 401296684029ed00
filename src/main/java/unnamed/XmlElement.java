package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An element read by XmlParser: its name, attributes, child elements and trimmed text.
 */
public final class XmlElement {

    String name;
    /**
     * Starts empty, not null, so the parser can append text to it directly.
     */
    String text = "";
    final Hashtable attributes = new Hashtable();
    final Vector children = new Vector();

    public XmlElement() {
    }

    public Enumeration elements() {
        return children.elements();
    }

    /**
     * The attribute's value, or null when the element has none of that name.
     */
    public String getAttribute(String attributeName) {
        return (String) attributes.get(attributeName);
    }

    public Vector getChildren() {
        // The live vector is returned; changing it changes the element.
        return children;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
