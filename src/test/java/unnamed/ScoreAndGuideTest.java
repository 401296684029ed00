/*
 * Checks saving a score, the high-score table and the guide through the running MIDlet, starting
 * each from a restart or from a right answer on level 1. saveScoreScreen plays that answer and
 * leaves the save-score screen shown. records counts stored high scores straight through RMS, so a
 * refused save can be told apart from a stored one. The table's highlight is checked by reading
 * pixels of the emulated display.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

/**
 * Saving the score, the high-score table and the guide.
 */
public class ScoreAndGuideTest {

    /**
     * Plays a right answer on level 1 and saves the score from the in-game menu.
     *
     * @return the points the game earned
     */
    private static int saveScoreScreen() throws Exception {
        BoardCanvas board = Emulator.board(1);
        Emulator.openAndAnswer(board, 0, true);
        Emulator.fire();
        Emulator.fire();
        // The left soft key opens the in-game menu; two steps down and fire choose the entry that
        // must push MainMenuScreen.
        Emulator.key(Emulator.SOFT_LEFT);
        Emulator.action(Canvas.DOWN);
        Emulator.action(Canvas.DOWN);
        Emulator.fire();
        assertTrue(Emulator.frames(), Emulator.frames().endsWith("> MainMenuScreen"));
        // getScore is returned, not getPoints, because the save screen shows the score.
        return board.getScoreBoard().getScore();
    }

    private static int records(String name) throws Exception {
        try {
            // Opened with false, so the store is never created here; a missing store counts as 0
            // records in the catch.
            RecordStore store = RecordStore.openRecordStore(name, false);
            int count = store.getNumRecords();
            store.closeRecordStore();
            return count;
        } catch (RecordStoreNotFoundException e) {
            return 0;
        }
    }

    @Test
    public void aSavedScoreIsListedHighestFirst() throws Exception {
        int points = saveScoreScreen();
        assertTrue(Emulator.texts().toString(), Emulator.texts().contains("Điểm của bạn là " + points));
        // Fire brings up the text box that type fills and confirms.
        Emulator.fire();
        // colons and spaces are dropped and six characters kept
        Emulator.type(" ab: cd ef:gh ");
        Emulator.key(Emulator.SOFT_RIGHT);

        HighScoreCanvas table = (HighScoreCanvas) Emulator.current();
        // The new entry comes after the 50-point row already in the store, in the order that
        // scores holds.
        assertEquals("[Kestrel:50, abcdef:" + points + "]", Emulator.field(table, "scores").toString());
        // the highlight starts on the first row, and up wraps to the last
        int rowHeight = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE).getHeight() + 3;
        int x = table.getWidth() / 6 + 1;
        int y = table.getHeight() / 4 - 1;
        // The probe is a sixth of the width plus 1 across and a quarter of the height minus 1
        // down; it reads black before any key.
        assertEquals(0, Emulator.pixel(x, y));
        Emulator.action(Canvas.UP);
        assertEquals(0xFFFA8A, Emulator.pixel(x, y));
        assertEquals(0, Emulator.pixel(x, y + rowHeight));
        // DOWN turns the probe black again, undoing the UP.
        Emulator.action(Canvas.DOWN);
        assertEquals(0, Emulator.pixel(x, y));

        Emulator.key(Emulator.SOFT_LEFT);
        assertTrue(Emulator.frames(), Emulator.frames().endsWith("> MainMenu"));
        assertEquals("[Bắt đầu chơi, Điểm cao, Hướng dẫn, Thoát]", Emulator.texts().toString());
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        saveScoreScreen();
        int saved = records("highscore");
        // The right soft key is pressed with no name typed.
        Emulator.key(Emulator.SOFT_RIGHT);
        assertTrue(Emulator.texts().toString(), Emulator.texts().toString().contains("Bạn cần nhập tên để lưu điểm !"));
        // The store must hold as many records as before the refused save.
        assertEquals(saved, records("highscore"));
        // Fire dismisses the warning and returns to the save-score screen.
        Emulator.fire();
        assertTrue(Emulator.frames(), Emulator.frames().endsWith("> MainMenuScreen"));

        Emulator.key(Emulator.SOFT_LEFT);
        assertEquals("[Bắt đầu chơi, Điểm cao, Hướng dẫn, Thoát]", Emulator.texts().toString());
    }

    @Test
    public void theGuideOpensFromTheMainMenuAndGoesBack() throws Exception {
        Emulator.restart();
        // Two steps down from the first item focus the third, the guide.
        Emulator.action(Canvas.DOWN);
        Emulator.action(Canvas.DOWN);
        Emulator.fire();
        assertTrue(Emulator.frames(), Emulator.frames().endsWith("> GuideScreen"));
        Vector texts = Emulator.texts();
        // the text split into words, its tags and entities read
        assertEquals("Chọn", texts.elementAt(1));
        assertTrue(texts.toString(), texts.contains("3:"));
        assertTrue(texts.toString(), texts.contains(">"));
        assertTrue(texts.toString(), texts.contains("Hướng dẫn"));

        Emulator.key(Emulator.SOFT_LEFT);
        assertTrue(Emulator.frames(), Emulator.frames().endsWith("> MainMenu"));
        assertEquals("[Bắt đầu chơi, Điểm cao, Hướng dẫn, Thoát]", Emulator.texts().toString());
    }
}
