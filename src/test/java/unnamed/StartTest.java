/*
 * Checks the first screen after start and that choosing Thoát ends the MIDlet. Running by name in
 * ascending order puts startShowsTheMainMenu first, while the MIDlet is still fresh.
 * thoatEndsTheMidlet comes last, since no key or display call can follow it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.kalmeo.kuix.core.KuixMIDlet;
import org.microemu.MIDletBridge;

/**
 * The start and the end: leaving ends the MIDlet, so that test runs last (by name).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start();
    }

    @Test
    public void startShowsTheMainMenu() throws Exception {
        assertTrue(Emulator.frames(), Emulator.frames().endsWith("> MainMenu"));
        assertEquals("[Bắt đầu chơi, Điểm cao, Hướng dẫn, Thoát]", Emulator.texts().toString());
        // Focus starts on the first item.
        assertEquals("Bắt đầu chơi", Emulator.focusedText());
        Emulator.action(Canvas.DOWN);
        assertEquals("Điểm cao", Emulator.focusedText());
        Emulator.action(Canvas.UP);
        // Two steps up from the second item pass the first and wrap to the last item.
        Emulator.action(Canvas.UP);
        assertEquals("Thoát", Emulator.focusedText());
    }

    @Test
    public void thoatEndsTheMidlet() throws Exception {
        Emulator.restart();
        Emulator.action(Canvas.UP);
        assertEquals("Thoát", Emulator.focusedText());
        // Before the key, the bridge still holds the Kuix default MIDlet.
        assertTrue(MIDletBridge.getMIDletContext().getMIDlet() == KuixMIDlet.getDefault());
        // the MIDlet's display goes with it, so the key is pressed without waiting on it
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(org.kalmeo.kuix.core.a.a_4().getKeyCode(Canvas.FIRE));
        // Polls for up to 100 × 20 ms until the context holds another MIDlet.
        for (int i = 0; i < 100 && MIDletBridge.getMIDletContext().getMIDlet() == KuixMIDlet.getDefault(); i++) {
            Thread.sleep(20);
        }
        assertNotSame(KuixMIDlet.getDefault(), MIDletBridge.getMIDletContext().getMIDlet());
    }
}
