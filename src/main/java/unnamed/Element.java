package unnamed;

/**
 * A markup element shown as a widget, such as a link: it takes children and an action.
 */
public class Element extends Button {

    public Element(String tag) {
        // Looks and focus come from Button; the tag is only the name.
        super(tag);
    }
}
