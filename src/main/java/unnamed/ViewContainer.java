/*
 * A widget that keeps its children's navigables registered with its game context: adding a child
 * that has a navigator registers it, and removing one unregisters it. The constructor also sets
 * the inherited rootContext to that context, and layout always comes from Defaults.LAYOUT.
 */
package unnamed;

/**
 * ViewContainer Widget
 */
final class ViewContainer extends Widget {

    /**
     * the container context
     */
    private GameContext container;

    /**
     * Initialize a ViewContainer
     *
     * @param container the container context
     */
    public ViewContainer(final GameContext container) {
        this.container = container;
        rootContext = container;
    }

    public final NodeListener getLayoutManager() {
        return Defaults.LAYOUT;
    }

    /**
     * @return the container context
     */
    public final GameContext getContainer() {
        return container;
    }

    protected final void onChildAdded(final Widget widget) {
        final NavigableBase navigable;
        if ((navigable = widget.getNavigator()) != null) {
            container.addNavigable(navigable);
        }
    }

    protected final void onChildRemoved(final Widget widget) {
        final NavigableBase navigable;
        if ((navigable = widget.getNavigator()) != null) {
            container.removeNavigable(navigable);
        }
    }
}
