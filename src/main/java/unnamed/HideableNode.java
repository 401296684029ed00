package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Widget that takes its model from the owning {@code Page} and skips painting while that page
 * reports it hidden.
 */
final class HideableNode extends Widget {

    private Page owner;

    HideableNode(Page page, String attributes) {
        super(attributes);
        owner = page;
    }

    public final Drawable getDrawable() {
        return Page.modelOf(owner);
    }

    /**
     * The whole of super.paint is skipped, so neither this widget nor anything it would draw
     * appears while the page is hidden.
     */
    public final void paint(Graphics graphics) {
        if (!Page.isHidden(owner)) {
            super.paint(graphics);
        }
    }
}
