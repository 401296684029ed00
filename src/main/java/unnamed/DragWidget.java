/*
 * Floating widget that carries another widget during a drag: placeAt adopts the root and centres
 * the owner's drawable on the pointer, dragTo recentres it on each move, and the attach hook puts
 * it on the owner's drag layer.
 */
package unnamed;

final class DragWidget
extends Widget
{
    private Widget parent;
    private GameContext owner;
    
    private DragWidget(GameContext owner, byte marker) {
        this.owner = owner;
    }
    
    public final Drawable getDrawable() {
        return GameContext.getDrawable(owner);
    }

    protected final void placeAt(Widget root, int x, int y) {
        // Acts only while empty; a 40 by 20 root placed at (100, 50) puts the drawable at (80,
        // 40).
        if (getFirstChild() == null) {
            GameContext.getDrawable(owner).x = x - root.getWidth() / 2;
            GameContext.getDrawable(owner).y = y - root.getHeight() / 2;
            parent = root.parent;
            super.attachChild(root);
        }
    }

    /**
     * Does nothing, so placeAt's super call is the only way a child is added.
     */
    public final Widget attachChild(Widget child) {
        return this;
    }

    public final Widget getParentRef() {
        return parent;
    }

    public final boolean dragTo(byte layer, int x, int y) {
        GameContext.getDrawable(owner).x = x - getWidth() / 2;
        GameContext.getDrawable(owner).y = y - getHeight() / 2;
        layout();
        return true;
    }

    protected final void onAttached(Widget gp) {
        GameContext.getDragLayer(owner).attachChild(this);
    }

    protected final void onDetached(Widget gp) {
        parent = null;
        detach();
    }

    DragWidget(GameContext owner) {
        this(owner, (byte) 0);
    }
}
