package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start();
    }

    @Test
    public void startShowsTheMainMenu() throws Exception {
        assertTrue(Emulator.frames(), Emulator.frames().endsWith("> MainMenu"));
        assertEquals("[Bắt đầu chơi, Điểm cao, Hướng dẫn, Thoát]", Emulator.texts().toString());
        assertEquals("Bắt đầu chơi", Emulator.focusedText());
        Emulator.action(Canvas.DOWN);
        assertEquals("Điểm cao", Emulator.focusedText());
        Emulator.action(Canvas.UP);
        Emulator.action(Canvas.UP);
        assertEquals("Thoát", Emulator.focusedText());
    }
}
