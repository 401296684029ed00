package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The desktop: the current screen with the dialogs and popups open over it. It lays them out,
 * paints them on the canvas and sends them the keys. Painting, keys and screen changes hold its
 * lock, so a layout never runs twice at once.
 */
public final class GameContext {

    /**
     * Kuix key codes, as the canvas hands them over.
     */
    public static final int KEY_UP = 1;
    public static final int KEY_DOWN = 2;
    public static final int KEY_LEFT = 4;
    public static final int KEY_RIGHT = 8;
    public static final int KEY_FIRE = 16;
    public static final int KEY_SOFT_LEFT = 32;
    public static final int KEY_SOFT_RIGHT = 64;
    public static final int KEY_BACK = 256;

    /**
     * The desktop created last; repaintDesktop reaches it without a reference.
     */
    private static GameContext current;

    private final Canvas canvas;
    private int width;
    private int height;

    private MenuGroup screen;

    /**
     * Dialogs and popups, the newest last; the newest takes the keys.
     */
    private final Vector layers = new Vector();

    private final Vector navigables = new Vector();

    private boolean layoutNeeded = true;

    /**
     * volatile because the stepper reads it without holding the lock.
     */
    private volatile Transition transition;

    /**
     * Repaints the desktop, a step of the transition each time, until the transition is over.
     */
    private final Updatable transitionStepper = new Updatable() {
        public boolean update() {
            // The task is wanted while a transition is set; paint clears it after the last step.
            return transition != null;
        }
    };

    private final Drawable dragPosition = new Drawable();
    private Widget dragLayer;

    public GameContext(Canvas canvas) {
        this.canvas = canvas;
        // Taken from the canvas once; later changes come through setSize.
        width = canvas.getWidth();
        height = canvas.getHeight();
        current = this;
    }

    static void repaintDesktop() {
        if (current != null) {
            current.repaint();
        }
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public synchronized void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        revalidate();
    }

    /**
     * Makes the screen the current one, closing the old one's menu popups; a dialog opened for the
     * new screen stays. A transition in the screen's style plays from the old screen's picture to
     * the new one's.
     */
    public synchronized void setScreen(MenuGroup newScreen) {
        MenuGroup old = screen;
        // Menu popups close before the same-screen check, so showing the current screen again also
        // closes them.
        closeLayers("menupopup");
        if (old == newScreen) {
            revalidate();
            return;
        }
        Image from = null;
        Transition effect = newScreen.getTransition();
        // No transition without an old screen, and none at zero size, where Image.createImage
        // throws.
        if (old != null && effect != null && width > 0 && height > 0) {
            from = Image.createImage(width, height);
            // The old screen's picture is taken while it is still attached.
            paintScreen(from.getGraphics());
        }
        if (old != null) {
            // The old screen is detached before the new one is attached.
            old.onDetach();
            old.rootContext = null;
        }
        screen = newScreen;
        newScreen.rootContext = this;
        newScreen.onAttach();
        // Forces a layout, so the new screen's picture shows it laid out.
        layoutNeeded = true;
        if (from != null) {
            Image to = Image.createImage(width, height);
            paintScreen(to.getGraphics());
            effect.setup(from, to);
            // Set only after both pictures exist; until it ends, paint draws steps instead of
            // widgets.
            transition = effect;
            UpdateScheduler.INSTANCE.addTask(transitionStepper);
        }
        repaint();
    }

    public void showDialog(Dialog dialog) {
        openLayer(dialog);
    }

    /**
     * Opens the popup with its top-left corner near (x, y), kept inside the screen.
     */
    public synchronized void showPopup(PopupMenu popup, int x, int y) {
        Drawable position = new Drawable();
        position.x = x;
        position.y = y;
        popup.position = position;
        openLayer(popup);
    }

    private synchronized void openLayer(Widget layer) {
        // A layer already open is not added twice; it is only laid out again.
        if (!layers.contains(layer)) {
            layer.rootContext = this;
            layers.addElement(layer);
            layer.onAttach();
        }
        revalidate();
    }

    public synchronized void closeLayer(Widget layer) {
        // removeElement is false for a layer not open, so closing twice does nothing.
        if (layers.removeElement(layer)) {
            layer.onDetach();
            layer.rootContext = null;
            repaint();
        }
    }

    /**
     * Closes the open layers with this name: "menupopup" closes the menu popups.
     */
    public synchronized void closeLayers(String name) {
        // Walks backwards so removing a layer does not shift the ones still to be checked.
        for (int i = layers.size() - 1; i >= 0; i--) {
            Widget layer = (Widget) layers.elementAt(i);
            if (name.equals(layer.getName())) {
                closeLayer(layer);
            }
        }
    }

    /**
     * Closes every dialog and popup open on the desktop.
     */
    public synchronized void closeDialogs() {
        while (!layers.isEmpty()) {
            // Closes the newest first.
            closeLayer((Widget) layers.lastElement());
        }
    }

    public void addNavigable(NavigableBase navigable) {
        navigables.addElement(navigable);
    }

    public void removeNavigable(NavigableBase navigable) {
        navigables.removeElement(navigable);
    }

    /**
     * @return the widget with the focus in the newest layer, or in the screen
     */
    public synchronized Widget getFocused() {
        NavigableBase navigator = null;
        if (!layers.isEmpty()) {
            navigator = ((Widget) layers.lastElement()).getNavigator();
        } else if (screen != null) {
            navigator = screen.getNavigator();
        }
        // Null when nothing is open or the front widget has no navigator.
        return navigator == null ? null : navigator.focused;
    }

    static Drawable getDrawable(GameContext context) {
        return context.dragPosition;
    }

    static Widget getDragLayer(GameContext context) {
        // Created on first use and kept; it is not in layers, so this desktop never paints it or
        // sends it keys.
        if (context.dragLayer == null) {
            context.dragLayer = new Widget("draglayer");
            context.dragLayer.rootContext = context;
        }
        return context.dragLayer;
    }

    public void revalidate() {
        layoutNeeded = true;
        repaint();
    }

    public void repaint() {
        canvas.repaint();
    }

    /**
     * Hands a key event to the newest layer, or to the screen.
     */
    public synchronized void keyEvent(byte type, int key) {
        // Only the newest layer gets keys; the screen gets none while any layer is open. Every key
        // repaints, handled or not.
        if (!layers.isEmpty()) {
            ((Widget) layers.lastElement()).handleKey(type, key);
        } else if (screen != null) {
            screen.handleKey(type, key);
        }
        repaint();
    }

    private void layout() {
        // Cleared first, so a revalidate during the layout asks for another one.
        layoutNeeded = false;
        if (screen != null) {
            screen.setBounds(0, 0, width, height);
        }
        for (int i = 0; i < layers.size(); i++) {
            Widget layer = (Widget) layers.elementAt(i);
            if (layer instanceof PopupMenu) {
                placePopup((PopupMenu) layer);
            } else {
                // Dialogs get an 8 px margin on each side and are centred vertically: on a 176 by
                // 208 screen a 100 px dialog is 160 px wide at y 54.
                LayoutItem size = layer.computeSize(width - 16);
                int h = Math.min(size.height, height - 16);
                layer.setBounds(8, (height - h) / 2, width - 16, h);
            }
        }
    }

    void placePopup(PopupMenu popup) {
        LayoutItem size = popup.computeSize(width);
        int w = Math.min(size.width, width);
        int h = Math.min(size.height, height);
        // Keeps the popup's left and right edges on screen.
        int x = Math.max(0, Math.min(popup.position.x, width - w));
        int y = popup.position.y;
        // A popup that would run past the bottom opens upward from y instead, but never above the
        // top.
        if (y + h > height) {
            y = y - h;
        }
        popup.setBounds(x, Math.max(0, y), w, h);
    }

    private void paintScreen(Graphics g) {
        if (layoutNeeded) {
            layout();
        }
        // Background fill under the screen, also behind the transition pictures.
        g.setColor(0xFFCC00);
        g.fillRect(0, 0, width, height);
        if (screen != null) {
            screen.paint(g);
        }
    }

    public synchronized void paint(Graphics g) {
        if (transition != null) {
            // While a transition runs, only its steps are drawn, no layers; the repaint after the
            // last step draws the desktop again.
            if (transition.drawStep(g)) {
                transition = null;
                repaint();
            }
            return;
        }
        paintScreen(g);
        // In opening order, so the newest layer is painted on top.
        for (int i = 0; i < layers.size(); i++) {
            ((Widget) layers.elementAt(i)).paint(g);
        }
    }

}
