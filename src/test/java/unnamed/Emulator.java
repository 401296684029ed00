package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.kalmeo.kuix.core.KuixMIDlet;
import org.microemu.MIDletBridge;

/**
 * Test harness: starts the real Midlet.Midlet_2 in MicroEmulator's headless mode in this process,
 * with record stores in memory (empty for each test class, as each class runs in its own JVM),
 * and presses keys as a player would.
 */
final class Emulator {

    /**
     * Key codes handed straight to the display by key(), used where a test means the screen's left
     * or right soft key.
     */
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;

    /**
     * Set before the launch under the class lock. A second start() never launches a second MIDlet,
     * even if the first launch threw.
     */
    private static boolean started;

    private Emulator() {
    }

    /**
     * Idempotent for the whole JVM: each test class calls it, and only the first call launches.
     */
    static synchronized void start() throws Exception {
        if (!started) {
            started = true;
            // With the system class loader the MIDlet's classes are the test's own, so the static
            // state the tests read is the state the MIDlet runs on.
            org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "Midlet.Midlet_2"});
            // Polls at most 100 × 50 ms, about 5 s, and does not fail when time runs out. Later
            // calls then fail on the missing screen instead.
            for (int i = 0; i < 100 && (org.kalmeo.kuix.core.a.a_4() == null || field(desktop(), "screen") == null); i++) {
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
        // A handler that shows a new screen queues the change behind this call, and the change
        // queues the hiding of the old one and then the showing of the new one, so wait a few times.
        for (int i = 0; i < 4; i++) {
            syncOnce();
        }
        // A screen is laid out, and its text areas split into words, once its transition is over.
        for (int i = 0; field(desktop(), "transition") != null; i++) {
            // About 100 × 20 ms = 2 s before a transition that never ends fails the test.
            if (i == 100) {
                throw new AssertionError("the screen's transition did not end");
            }
            Thread.sleep(20);
        }
        // One more round, so the layout queued when the transition ended has run before texts are
        // read.
        syncOnce();
    }

    /**
     * callSerially runs its tasks in order, so when this marker has run, every event queued before
     * it has been handled.
     */
    private static void syncOnce() throws InterruptedException {
        final Object done = new Object();
        // A one-element array lets the event-thread task set a flag that the waiting thread reads
        // under the same lock.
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
            // The flag is checked before each wait, so a marker that ran first is not waited on.
            // The loop gives up silently after 50 × 100 ms, about 5 s.
            for (int i = 0; i < 50 && !ran[0]; i++) {
                done.wait(100);
            }
        }
    }

    /**
     * Presses and releases a key code on the current screen, as the phone would.
     */
    static void key(int keyCode) throws InterruptedException {
        // The release follows the press with no sync between them, so no test ever sees the key
        // held down.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
        sync();
    }

    /**
     * Presses the key of a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE).
     */
    static void action(int gameAction) throws InterruptedException {
        // Maps the game action to this device's key code, so tests don't depend on the key layout.
        key(org.kalmeo.kuix.core.a.a_4().getKeyCode(gameAction));
    }

    static void fire() throws InterruptedException {
        action(Canvas.FIRE);
    }

    /**
     * @return the texts shown by the current screen and the boxes open over it, in tree order
     */
    static Vector texts() {
        // Screen texts come first, then each open layer in the vector's order. A null screen is
        // skipped, but the layers vector must not be null.
        Vector texts = new Vector();
        GameContext desktop = desktop();
        Widget screen = (Widget) field(desktop, "screen");
        if (screen != null) {
            collect(screen, texts);
        }
        Vector layers = (Vector) field(desktop, "layers");
        for (int i = 0; i < layers.size(); i++) {
            collect((Widget) layers.elementAt(i), texts);
        }
        return texts;
    }

    static void collect(Widget widget, Vector texts) {
        // A widget's own text is added before its children's; widgets with a null text add
        // nothing.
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
        // The focused widget must not be null, or collect throws on getFirstChild().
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

    /**
     * @return the newest frame of the handler queue
     */
    static Object frame() {
        NodeList handlers = (NodeList) field(org.kalmeo.kuix.core.a.a(), "handlers");
        // The tail is the newest frame, the one frames() prints first.
        return HandlerNode.getHandler((HandlerNode) handlers.getTail());
    }

    static Object field(Object owner, String name) {
        try {
            // Looks only at fields declared on the object's own class, so a field inherited from a
            // superclass is not found.
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            // A renamed or missing field fails the test here instead of needing checked exceptions
            // at every caller.
            throw new AssertionError(e);
        }
    }

    /**
     * Leaves whatever is shown and starts again from the main menu, as the MIDlet starts.
     */
    static void restart() throws Exception {
        // Starting first lets restart() be the first call a test class makes.
        start();
        display().callSerially(new Runnable() {
            public void run() {
                // The four steps run on the event thread under the desktop's monitor, so no key or
                // paint sees the queue half rebuilt.
                synchronized (desktop()) {
                    desktop().closeDialogs();
                    display().setCurrent(org.kalmeo.kuix.core.a.a_4());
                    // Cleared before the add, so MainMenu is the only frame and frames() ends with
                    // "> MainMenu".
                    org.kalmeo.kuix.core.a.a().clear();
                    org.kalmeo.kuix.core.a.a().add(new MainMenu((Midlet.Midlet_2) KuixMIDlet.getDefault()));
                }
            }
        });
        sync();
    }

    /**
     * Chooses the command with this label on the current native screen (alert or text box).
     */
    static void command(String label) throws Exception {
        final Displayable shown = current();
        // Looked up on Displayable itself, so it works for an alert, a text box or any other
        // subclass shown.
        java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(shown);
        for (int i = 0; i < list.size(); i++) {
            final Command command = (Command) list.elementAt(i);
            // Labels match exactly and case-sensitively. The first command with the label is
            // chosen.
            if (command.getLabel().equals(label)) {
                // Delivered on the event thread, as the phone would, to the screen captured above
                // even if the current screen has changed since.
                display().callSerially(new Runnable() {
                    public void run() {
                        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, shown);
                    }
                });
                sync();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + shown);
    }

    /**
     * Types the text into the text box shown and presses its OK.
     */
    static void type(String text) throws Exception {
        ((TextBox) current()).setString(text);
        // The current screen must be a TextBox, or the cast fails, and it must have a command
        // labelled exactly "OK".
        command("OK");
    }

    /**
     * Starts a new game from the main menu and opens the level's board. A later level is opened
     * first, as solving the one before it would, and picked with the action of its button.
     */
    static BoardCanvas board(final int level) throws Exception {
        restart();
        // Fires on the main menu's focused first item, which opens the level screen.
        fire();
        if (level > 1) {
            // The levels array is indexed from 0, so level n's mode comes from element n - 1.
            LevelLoader.loadLevel(level, true, LevelLoader.getLevels()[level - 1].getGameMode());
            display().callSerially(new Runnable() {
                public void run() {
                    // Runs the button action named "bai" followed by the level, e.g. "bai2", on
                    // the event thread as a press would.
                    org.kalmeo.kuix.core.a.a("bai" + level);
                }
            });
            sync();
        } else {
            // When this item has the focus, focus moves down one so the fire below lands on the
            // next item.
            if (focusedText().equals("Chơi tiếp")) {
                action(Canvas.DOWN);
            }
            fire();
        }
        // Fails with a ClassCastException when the screen shown is not a board.
        return (BoardCanvas) current();
    }

    /**
     * @return the question of a tile: getResultSign() is the right option, getResultText() the typed answer
     */
    static FormItem question(int tileId) {
        // Built fresh from the parser for the tile id. It is not read from the screen on display.
        FormItem question = new FormItem();
        QuestionParser.fillQuestionData(question, new QuestionParser().getQuestionNodes(tileId));
        return question;
    }

    static FormItem question(BoardCanvas board, int cell) {
        // Cells are indexed from 0, in the board's cell order.
        return question(((Tile) board.getCells().elementAt(cell)).getTileId());
    }

    /**
     * Opens the cell under the cursor and answers its question on the board's mode, right with the
     * right option or answer, wrong with another; the first question's tutorial is closed first.
     * Stops at the result dialog.
     */
    static void openAndAnswer(BoardCanvas board, int cell, boolean right) throws Exception {
        // Read before opening: no moves yet means this is the first question, whose tutorial takes
        // one extra fire.
        boolean first = board.getMoves() == 0;
        fire();
        if (first) {
            fire();
        }
        String sign = question(board, cell).getResultSign();
        // Mode 1 picks from a list of options. Any other mode types the answer.
        if (board.getGameMode() == 1) {
            key(SOFT_RIGHT);
            // Never ends if no option fits: for a right answer the sign must be listed, and for a
            // wrong one some other option must be.
            while (((String) focusedTexts().elementAt(0)).equals(sign) != right) {
                action(Canvas.DOWN);
            }
            fire();
        } else {
            key(SOFT_RIGHT);
            // "sai" counts as wrong only while the sign differs from it.
            type(right ? sign : "sai");
            // The first SOFT_RIGHT, with nothing typed, opens the keyboard. This second one
            // submits the typed answer.
            key(SOFT_RIGHT);
        }
    }

    /**
     * Unlike focusedText(), each text stays separate, and element 0 is the first text found from
     * the focused widget down.
     */
    static Vector focusedTexts() {
        Vector texts = new Vector();
        collect(desktop().getFocused(), texts);
        return texts;
    }

    /**
     * @return the colour of a pixel of the emulated display as last painted, 0xRRGGBB
     */
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        // Reads the display image as last painted, so the screen must have painted since the last
        // change. The mask drops the alpha byte.
        org.microemu.device.DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
