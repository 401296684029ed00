package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.kalmeo.kuix.core.KuixMIDlet;
import org.microemu.MIDletBridge;

/**
 * Test harness: starts the real Midlet.Midlet_2 in MicroEmulator's headless mode in this process,
 * with record stores in memory (empty for each test class, as each class runs in its own JVM),
 * and presses keys as a player would.
 */
final class Emulator {

    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;

    private static boolean started;

    private Emulator() {
    }

    static synchronized void start() throws Exception {
        if (!started) {
            started = true;
            org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "Midlet.Midlet_2"});
            for (int i = 0; i < 100 && (org.kalmeo.kuix.core.a.a_4() == null || desktop().getScreen() == null); i++) {
                Thread.sleep(50);
            }
            sync();
        }
    }

    static GameContext desktop() {
        return org.kalmeo.kuix.core.a.a_4().a_3();
    }

    static Display display() {
        return KuixMIDlet.getDefault().getDisplay();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /**
     * Waits until the events sent so far have been handled.
     */
    static void sync() throws InterruptedException {
        final Object done = new Object();
        final boolean[] ran = new boolean[1];
        display().callSerially(new Runnable() {
            public void run() {
                synchronized (done) {
                    ran[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            for (int i = 0; i < 50 && !ran[0]; i++) {
                done.wait(100);
            }
        }
    }

    /**
     * Presses and releases a key code on the current screen, as the phone would.
     */
    static void key(int keyCode) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
        sync();
    }

    /**
     * Presses the key of a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE).
     */
    static void action(int gameAction) throws InterruptedException {
        key(org.kalmeo.kuix.core.a.a_4().getKeyCode(gameAction));
    }

    static void fire() throws InterruptedException {
        action(Canvas.FIRE);
    }

    /**
     * @return the texts shown by the current screen and the boxes open over it, in tree order
     */
    static Vector texts() {
        Vector texts = new Vector();
        GameContext desktop = desktop();
        if (desktop.getScreen() != null) {
            collect(desktop.getScreen(), texts);
        }
        return texts;
    }

    static void collect(Widget widget, Vector texts) {
        if (widget instanceof TextBase && ((TextBase) widget).getText() != null) {
            texts.addElement(((TextBase) widget).getText());
        }
        for (Widget child = widget.getFirstChild(); child != null; child = child.nextSibling) {
            collect(child, texts);
        }
    }

    /**
     * @return the text of the focused widget and its children
     */
    static String focusedText() {
        Vector texts = new Vector();
        collect(desktop().getFocused(), texts);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < texts.size(); i++) {
            sb.append(texts.elementAt(i));
        }
        return sb.toString();
    }

    /**
     * @return the frames of the handler queue, newest first, as HandlerQueue prints them
     */
    static String frames() {
        return org.kalmeo.kuix.core.a.a().toString();
    }
}
