package unnamed;

/**
 * The element made for a markup tag, named after it.
 */
public final class TagElement extends Element {

    public TagElement(String tag) {
        // The tag string goes to Element as given, with no case change.
        super(tag);
    }
}
