/*
 * Drives the game through Emulator as a player would and checks the big-picture question. Solving
 * it pays points and opens the next level, three wrong answers end the game, exiting from the
 * in-game menu saves one record, and the saved game is restored on continue. Each test starts from
 * boardWithARightAnswer, which leaves a board on screen with one cell answered right.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The big picture, the next level, the in-game menu and the saved game.
 */
public class BigPictureTest {

    /**
     * Expected colours of pixel 1,1: black while a message covers the screen, and BOARD once the
     * board is shown again.
     */
    private static final int BLACK = 0x000000;
    private static final int BOARD = 0xFFCC00;

    /**
     * Opens level n's board and answers its first cell right, closing the message that follows.
     */
    private static BoardCanvas boardWithARightAnswer(int level) throws Exception {
        BoardCanvas board = Emulator.board(level);
        Emulator.openAndAnswer(board, 0, true);
        Emulator.fire();
        // the message that the big picture can now be answered, over a black screen
        assertEquals(BLACK, Emulator.pixel(1, 1));
        // This fire closes the message, and the board's colour at 1,1 shows that the board is back
        // on screen.
        Emulator.fire();
        assertEquals(BOARD, Emulator.pixel(1, 1));
        return board;
    }

    @Test
    public void solvingTheBigPictureOpensTheNextLevel() throws Exception {
        BoardCanvas board = boardWithARightAnswer(1);
        int points = board.getScoreBoard().getPoints();
        Emulator.key(Canvas.KEY_POUND);
        assertTrue(Emulator.current() instanceof LevelMenu);
        // The answer is typed after a space and in upper case, and the test expects it to be
        // accepted anyway.
        Emulator.type(" " + Emulator.question(board, 4).getResultSign().toUpperCase());
        assertSame(board, Emulator.current());
        assertTrue(board.isFinished());
        // Solving the big picture pays 100 times the level: 100 here for level 1, and 300 for
        // level 3 in BoardRulesTest.
        assertEquals(points + 100, board.getScoreBoard().getPoints());
        assertTrue(LevelLoader.isUnlocked(2));

        // The first soft right key shows the next-level screen. The second starts level 2 on the
        // same board object, with 3 rows, game mode 2 and a fresh move count.
        Emulator.key(Emulator.SOFT_RIGHT);
        assertTrue(Emulator.frames(), Emulator.frames().endsWith("> NextLevelScreen"));
        assertTrue(Emulator.texts().toString(), Emulator.texts().toString().startsWith("[Nhập đáp án phù hợp nhất"));
        Emulator.key(Emulator.SOFT_RIGHT);
        assertSame(board, Emulator.current());
        assertEquals(2, board.getLevel());
        assertEquals(3, board.getRows());
        assertEquals(2, board.getGameMode());
        assertEquals(0, board.getMoves());
        assertFalse(board.isFinished());

        // the new level's first right answer shows the message again
        Emulator.openAndAnswer(board, 0, true);
        Emulator.fire();
        assertEquals(BLACK, Emulator.pixel(1, 1));
    }

    @Test
    public void threeWrongBigPictureAnswersEndTheGame() throws Exception {
        BoardCanvas board = boardWithARightAnswer(1);
        int points = board.getScoreBoard().getPoints();
        // Each wrong answer costs one hint and shows an alert, so hints go from 3 to 2, then to 1;
        // the third wrong answer goes to the main menu instead.
        for (int hints = 2; hints > 0; hints--) {
            Emulator.key(Canvas.KEY_POUND);
            Emulator.type("sai");
            assertEquals(hints, board.getHints());
            assertEquals("Chưa chính xác", ((Alert) Emulator.current()).getString());
            Emulator.command(Alert.DISMISS_COMMAND.getLabel());
            assertSame(board, Emulator.current());
        }
        Emulator.key(Canvas.KEY_POUND);
        Emulator.type("sai");
        assertTrue(Emulator.frames(), Emulator.frames().endsWith("> MainMenuScreen"));
        // Wrong answers cost no points, so the final score is the one read before them.
        assertTrue(Emulator.texts().toString(), Emulator.texts().contains("Điểm của bạn là " + points));
        assertTrue(Emulator.texts().toString(), Emulator.texts().contains("Lưu điểm"));
    }

    @Test
    public void exitFromTheMenuSavesTheGame() throws Exception {
        BoardCanvas board = boardWithARightAnswer(1);
        for (int i = 0; i < 2; i++) {
            // Three DOWN moves select the menu item that raises the alert. The first pass answers
            // the alert with the command that keeps the board, and the second pass answers with
            // OK.
            Emulator.key(Emulator.SOFT_LEFT);
            Emulator.action(Canvas.DOWN);
            Emulator.action(Canvas.DOWN);
            Emulator.action(Canvas.DOWN);
            Emulator.fire();
            assertEquals("Bạn có chắc chắn thoát ?", ((Alert) Emulator.current()).getString());
            Emulator.command(i == 0 ? "Trở lại" : "OK");
            if (i == 0) {
                assertSame(board, Emulator.current());
            }
        }
        assertTrue(Emulator.frames(), Emulator.frames().endsWith("> LevelSet"));
        assertTrue(Emulator.texts().toString(), Emulator.texts().contains("Bài 1"));
        // Exiting leaves exactly one record in the game's record store.
        RecordStore store = RecordStore.openRecordStore("tranhGhepRMS4", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
    }

    @Test
    public void continuingRestoresTheSavedGame() throws Exception {
        BoardCanvas board = boardWithARightAnswer(2);
        Emulator.key(Canvas.KEY_POUND);
        Emulator.type("sai");
        Emulator.command(Alert.DISMISS_COMMAND.getLabel());
        // Saved directly after one right cell answer and one wrong big-picture answer, so the
        // restored game must show one move and two hints.
        new ProgressSaver().saveGame(board);

        Emulator.restart();
        Emulator.fire();
        assertEquals("Chơi tiếp", Emulator.focusedText());
        Emulator.fire();
        BoardCanvas restored = (BoardCanvas) Emulator.current();
        assertNotSame(board, restored);
        assertEquals(2, restored.getLevel());
        assertEquals(2, restored.getGameMode());
        assertEquals(1, restored.getMoves());
        assertEquals(2, restored.getHints());
        assertTrue(restored.getAnswered()[0][0]);
        assertTrue(restored.getRemoved()[0][0]);
        assertFalse(restored.getAnswered()[0][1]);
        // The 13 tiles must come back in the same order, not reshuffled.
        for (int i = 0; i < 13; i++) {
            assertEquals(((Tile) board.getCells().elementAt(i)).getTileId(), ((Tile) restored.getCells().elementAt(i)).getTileId());
        }
    }

    @Test
    public void theLastLevelLeadsBackToTheLevels() throws Exception {
        BoardCanvas board = boardWithARightAnswer(4);
        Emulator.key(Canvas.KEY_POUND);
        // Index 12 is the tile after level 4's twelve cells, which is its big picture, just as
        // index 4 is for level 1's four cells.
        Emulator.type(Emulator.question(board, 12).getResultSign());
        Emulator.key(Emulator.SOFT_RIGHT);
        assertTrue(Emulator.frames(), Emulator.frames().endsWith("> LevelSelectScreen"));
        Emulator.key(Emulator.SOFT_RIGHT);
        assertTrue(Emulator.frames(), Emulator.frames().endsWith("> LevelSet"));
        assertEquals("Bài 1", Emulator.focusedText());

        // the saved game finished the last level: continuing shows the levels
        Emulator.restart();
        Emulator.fire();
        assertEquals("Chơi tiếp", Emulator.focusedText());
        Emulator.fire();
        assertTrue(Emulator.texts().toString(), Emulator.texts().contains("Chọn bài"));
        assertEquals("Bài 1", Emulator.focusedText());
    }
}
