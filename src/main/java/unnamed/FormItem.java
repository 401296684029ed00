package unnamed;

import java.util.Vector;

/**
 * Plain record of a few strings and a list of child items.
 */
public final class FormItem {

    private String name;
    private String hint;
    private String label;
    private Vector children;
    private String value;
    private String text;

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String value) {
        label = value;
    }

    public final String getHint() {
        return hint;
    }

    public final void setHint(String value) {
        hint = value;
    }

    /**
     * The name can be set but no getter reads it back.
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the Vector given to setChildren itself, so changes made through either reference are
     * shared. Null until set.
     */
    public final Vector getChildren() {
        return children;
    }

    public final void setChildren(Vector items) {
        children = items;
    }
}
