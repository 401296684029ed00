package unnamed;

/**
 * A panel at the edge of a screen, usually the north or south part of a border layout.
 */
public final class TopPanel extends Container {

    public TopPanel() {
        // The name "toppanel" is what getWidget matches for this panel.
        super("toppanel");
    }
}
