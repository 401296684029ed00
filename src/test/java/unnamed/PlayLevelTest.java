/*
 * Drives the running MIDlet through Emulator, which presses keys and then waits until each event
 * has been handled, and checks what the level screen, the board and the question screens show and
 * store. Each test begins from a restart or from Emulator.board, so the tests share one started
 * MIDlet but not the screen it was left on. Points, moves and answered or removed cells are read
 * from the BoardCanvas that board returns. The right option and the meaning come from
 * Emulator.question, which parses the tile's question data apart from any screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/**
 * Playing a level from the main menu: the level screen, the board and the question screens.
 */
public class PlayLevelTest {

    @Test
    public void newGameDrawsThirteenTilesForTheLevelScreen() throws Exception {
        Emulator.restart();
        // Eight new games in a row, each left with the left soft key, so the tile draw is checked
        // on eight fresh draws rather than on one.
        for (int game = 0; game < 8; game++) {
            Emulator.fire();
            // frames lists the newest frame first, so the string ends with the oldest ones:
            // LevelSet over MainMenu.
            assertTrue(Emulator.frames(), Emulator.frames().endsWith("> LevelSet\n > MainMenu"));
            assertEquals("[Bài 1, Bài 2 (chưa mở), Bài 3 (chưa mở), Bài 4 (chưa mở), Trở lại, Chọn bài]",
                    Emulator.texts().toString());
            Vector tiles = (Vector) Emulator.field(Emulator.frame(), "tiles");
            assertEquals(13, tiles.size());
            for (int i = 0; i < 13; i++) {
                int id = ((Tile) tiles.elementAt(i)).getTileId();
                // The first twelve ids must lie in 0 to 18 and the thirteenth in 19 to 21;
                // together with the inner loop this also shows that no id repeats.
                assertTrue(tiles.toString(), i < 12 ? id >= 0 && id <= 18 : id >= 19 && id <= 21);
                assertFalse(((Tile) tiles.elementAt(i)).isFlipped());
                for (int j = 0; j < i; j++) {
                    assertTrue(id != ((Tile) tiles.elementAt(j)).getTileId());
                }
            }
            // The left soft key must drop LevelSet and leave MainMenu as the oldest frame, ready
            // for the next loop.
            Emulator.key(Emulator.SOFT_LEFT);
            assertTrue(Emulator.frames(), Emulator.frames().endsWith("> MainMenu"));
        }
    }

    @Test
    public void aPickedOptionOpensTheCellWithItsPoints() throws Exception {
        BoardCanvas board = Emulator.board(1);
        // board(1) stops on the board, so this press opens the cell under the cursor, cell 0.
        Emulator.fire();
        assertTrue(Emulator.frames(), Emulator.frames().endsWith("> NoteScreen"));
        // the first question shows the tutorial; the countdown waits for it
        assertTrue(Emulator.texts().toString(), Emulator.texts().contains("OK"));
        // This press closes the tutorial, which leaves the 60 s countdown and the options prompt.
        Emulator.fire();
        assertEquals("[60 s, Chọn đáp án, Menu, Đuổi hình bắt chữ]", Emulator.texts().toString());

        // Read from the parsed tile data, not from the screen, so it can check what the screen
        // offers.
        FormItem question = Emulator.question(board, 0);
        Emulator.key(Emulator.SOFT_RIGHT);
        Vector options = new Vector();
        // Four steps down collect each option's text as it gains focus.
        for (int i = 0; i < 4; i++) {
            options.addElement(Emulator.focusedTexts().elementAt(0));
            Emulator.action(Canvas.DOWN);
        }
        assertTrue(options.toString(), options.contains(question.getResultSign()));
        for (int i = 0; i < 4; i++) {
            assertTrue(options.contains(question.getChildren().elementAt(i)));
        }
        // Move down until the focused option is the right one, then pick it.
        while (!Emulator.focusedTexts().elementAt(0).equals(question.getResultSign())) {
            Emulator.action(Canvas.DOWN);
        }
        Emulator.fire();
        // The result shows the meaning as TextCodec encodes it, so the expected text is encoded
        // the same way.
        assertTrue(Emulator.texts().toString(), Emulator.texts().contains(TextCodec.encode(question.getMeaning())));

        // Closing the result returns to the same board object, with cell 0 answered, removed and
        // flipped and one move counted.
        Emulator.fire();
        assertSame(board, Emulator.current());
        assertTrue(board.getAnswered()[0][0]);
        assertTrue(board.getRemoved()[0][0]);
        assertEquals(1, board.getMoves());
        // level 1 scores the cell's offset plus 1 to 5 times 3
        int points = board.getScoreBoard().getPoints();
        // With the points 3 times 1 to 5, only 3, 6, 9, 12 and 15 pass.
        assertTrue("" + points, points % 3 == 0 && points >= 3 && points <= 15);
        assertTrue(((Tile) board.getCells().elementAt(0)).isFlipped());
    }

    @Test
    public void aTypedAnswerCountsWithoutAccentsCaseOrSpacesAndTheTimeLeft() throws Exception {
        BoardCanvas board = Emulator.board(2);
        // Level 2 plays mode 2, where the answer is typed rather than picked.
        assertEquals(2, board.getGameMode());
        Emulator.fire();
        assertTrue(Emulator.frames(), Emulator.frames().endsWith("> HintScreen"));
        // The second press closes the first question's tutorial, as openAndAnswer does when no
        // move has been made.
        Emulator.fire();
        HintScreen screen = (HintScreen) Emulator.frame();
        // With its timer cancelled, the countdown moves only when the test runs its task; fourteen
        // runs bring the display to 47 s.
        HintScreen.getTimer(screen).cancel();
        // 13 seconds gone: the time multiplier is 60 - (60 - 47) / 2 = 54
        for (int i = 0; i < 14; i++) {
            screen.countdownTask.run();
        }
        assertTrue(Emulator.texts().toString(), Emulator.texts().contains("47 s"));

        // OK with nothing typed opens the keyboard
        Emulator.key(Emulator.SOFT_RIGHT);
        // A TextBox being current means the keyboard opened instead of an answer being sent.
        assertTrue(Emulator.current() instanceof TextBox);
        FormItem question = Emulator.question(board, 0);
        // The typed answer is upper-cased, has each inner space tripled and gets spaces at both
        // ends. For example, "ab c" becomes "  AB   C ", so the check must ignore case and spaces.
        Emulator.type("  " + question.getResultSign().toUpperCase().replace(" ", "   ") + " ");
        // Once the text box is closed, the right soft key sends the typed answer.
        Emulator.key(Emulator.SOFT_RIGHT);
        assertTrue(Emulator.texts().toString(), Emulator.texts().contains(TextCodec.encode(question.getMeaning())));

        Emulator.fire();
        assertSame(board, Emulator.current());
        assertTrue(board.getRemoved()[0][0]);
        int points = board.getScoreBoard().getPoints();
        // A multiplier of 54 times a factor of 1 to 10 allows only multiples of 54 from 54 to 540.
        assertTrue("" + points, points % 54 == 0 && points >= 54 && points <= 540);
    }

    /**
     * @return the size of the first picture on the desktop's screen
     */
    private static String pictureSize(Widget widget) {
        // Depth-first in child order, so the first ImageNode met is measured; null comes back when
        // the subtree has none.
        if (widget instanceof ImageNode) {
            LayoutItem size = widget.getMinSize();
            return size.width + "x" + size.height;
        }
        for (Widget child = widget.getFirstChild(); child != null; child = child.nextSibling) {
            String size = pictureSize(child);
            if (size != null) {
                return size;
            }
        }
        return null;
    }

    @Test
    public void picturesShrinkToANarrowScreenKeepingTheirShape() throws Exception {
        Emulator.start();
        GameContext desktop = Emulator.desktop();
        int width = desktop.getScreenWidth();
        int height = desktop.getScreenHeight();
        // Narrowed to 100x220. The finally block restores the old size, so later tests in this JVM
        // see the normal screen.
        desktop.setSize(100, 220);
        try {
            // the 160x60 logo to 100 of 160 pixels: 62 per cent
            Emulator.restart();
            // 160 × 62 / 100 = 99 and 60 × 62 / 100 = 37 when rounded down, so the logo keeps its
            // shape.
            assertEquals("99x37", pictureSize((Widget) Emulator.field(desktop, "screen")));
            // a 120x90 question picture to 87 of 120 pixels: 72 per cent
            for (int level = 1; level <= 2; level++) {
                Emulator.board(level);
                Emulator.fire();
                // Both modes give the same size: 120 × 72 / 100 = 86 and 90 × 72 / 100 = 64 when
                // rounded down.
                assertEquals("86x64", pictureSize((Widget) Emulator.field(desktop, "screen")));
            }
        } finally {
            desktop.setSize(width, height);
        }
    }

    @Test
    public void aQuestionLeftUnansweredCountsAsWrong() throws Exception {
        // Level 1 runs on NoteScreen and level 2 on HintScreen, so each gets its own timer
        // accessor below.
        for (int level = 1; level <= 2; level++) {
            BoardCanvas board = Emulator.board(level);
            Emulator.fire();
            Emulator.fire();
            Object screen = Emulator.frame();
            java.util.TimerTask countdown;
            if (level == 1) {
                NoteScreen.getCountdownTimer((NoteScreen) screen).cancel();
                countdown = ((NoteScreen) screen).countdownTask;
            } else {
                HintScreen.getTimer((HintScreen) screen).cancel();
                countdown = ((HintScreen) screen).countdownTask;
            }
            // Sixty-one runs count 60 s down to 0. The time-out message must not be shown before
            // any run, only after the last one.
            for (int i = 0; i <= 60; i++) {
                assertFalse(Emulator.texts().toString().contains("hết thời gian"));
                countdown.run();
            }
            assertTrue(Emulator.texts().toString(), Emulator.texts().contains("0 s"));
            assertTrue(Emulator.texts().toString(), Emulator.texts().toString().contains("Bạn đã hết thời gian trả lời"));

            // Closing the message counts a move and marks the cell answered, but the cell is not
            // removed and scores nothing.
            Emulator.fire();
            assertSame(board, Emulator.current());
            assertTrue(board.getAnswered()[0][0]);
            assertFalse(board.getRemoved()[0][0]);
            assertEquals(1, board.getMoves());
            assertEquals(0, board.getScoreBoard().getPoints());
        }
    }
}
