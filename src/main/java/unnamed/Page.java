package unnamed;

/**
 * A page whose nodes share its layout data and hide with it.
 */
public final class Page {

    private Drawable model;
    private boolean hidden;

    public Page(Drawable model) {
        this.model = model;
    }

    /**
     * Static accessors keep model and hidden readable only inside the package.
     */
    static Drawable modelOf(Page page) {
        return page.model;
    }

    static boolean isHidden(Page page) {
        return page.hidden;
    }
}
