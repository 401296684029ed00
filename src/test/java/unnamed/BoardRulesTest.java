/*
 * Checks the board's rules by building BoardCanvas objects, directly or through Emulator, and
 * driving them with key codes and answer calls. The tests cover grid size per level, cursor
 * wrapping, scoring of cell and big-picture answers, the end of the game, and text wrapping. The
 * midlet is started once for the whole class, and the board helper builds a board as the level
 * screen does, with 13 tiles.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the board rests on: grid, cursor, points, answers, the saved game and the big picture.
 */
public class BoardRulesTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start();
    }

    /**
     * A board as the level screen makes it, with tiles 0 to 12 in order.
     */
    private static BoardCanvas board(int level) {
        // Thirteen tiles cover the largest board, 4 by 3, plus its big picture.
        Vector tiles = new Vector();
        for (int id = 0; id < 13; id++) {
            tiles.addElement(new Tile(id, false));
        }
        Midlet.Midlet_2 midlet = (Midlet.Midlet_2) org.kalmeo.kuix.core.KuixMIDlet.getDefault();
        BoardCanvas board = new BoardCanvas(Emulator.display(), midlet, Emulator.desktop(),
                new LevelSet(midlet, Emulator.desktop(), false));
        board.setCells(tiles);
        board.setScoreBoard(new ScoreBoard());
        board.setGameMode(LevelLoader.getLevels()[level - 1].getGameMode());
        board.startLevel(level);
        return board;
    }

    private static void press(BoardCanvas board, int gameAction) {
        board.keyPressed(board.getKeyCode(gameAction));
    }

    @Test
    public void eachLevelAddsARowOrAColumn() throws Exception {
        int[][] sizes = { { 2, 2 }, { 3, 2 }, { 3, 3 }, { 4, 3 } };
        for (int level = 1; level <= 4; level++) {
            BoardCanvas board = Emulator.board(level);
            assertSame(board, Emulator.current());
            assertEquals(sizes[level - 1][0], board.getRows());
            assertEquals(sizes[level - 1][1], board.getCols());
            // cells are numbered row by row; the level's big picture is the tile after them
            assertEquals(board.getCols() + 1, board.getCellNumbers()[1][0]);
        }
    }

    @Test
    public void theCursorWrapsAtTheEdges() throws Exception {
        BoardCanvas board = board(2);
        // The cursor colour is the centre pixel of the selected-piece image.
        int selected = pixelOf(Image.createImage("/img/puzzle_selected_piece.png"));
        // Each entry holds a move and the row and column the cursor should reach. From 0,0 on the
        // 3 by 2 board, UP wraps to row 2, LEFT wraps to column 1, DOWN wraps back to row 0, and
        // RIGHT wraps back to column 0.
        int[][] moves = { { Canvas.UP, 2, 0 }, { Canvas.LEFT, 2, 1 }, { Canvas.DOWN, 0, 1 }, { Canvas.RIGHT, 0, 0 } };
        for (int i = 0; i < moves.length; i++) {
            press(board, moves[i][0]);
            Image screen = Image.createImage(board.getWidth(), board.getHeight());
            board.paint(screen.getGraphics());
            Image picture = ImageAssets.getPictureImage();
            int cellWidth = picture.getWidth() / 2;
            int cellHeight = picture.getHeight() / 3;
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 2; col++) {
                    int[] rgb = new int[1];
                    // Samples the centre of each cell of the picture, which is centred on the
                    // screen.
                    screen.getRGB(rgb, 0, 1, (board.getWidth() - picture.getWidth()) / 2 + col * cellWidth + cellWidth / 2,
                            (board.getHeight() - picture.getHeight()) / 2 + row * cellHeight + cellHeight / 2, 1, 1);
                    boolean cursor = row == moves[i][1] && col == moves[i][2];
                    assertEquals("move " + i + " cell " + row + "," + col, cursor, (rgb[0] & 0xFFFFFF) == selected);
                }
            }
        }
    }

    private static int pixelOf(Image image) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, image.getWidth() / 2, image.getHeight() / 2, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void aRightAnswerScoresItsCellAndTheTimeOnce() {
        // the cell's offset plus 1 to 5 times the level, times the time multiplier
        BoardCanvas board = board(3);
        // DOWN then RIGHT reach row 1, column 1, which is tile 1 * 3 + 1 = 4 on this 3-column
        // board.
        press(board, Canvas.DOWN);
        press(board, Canvas.RIGHT);
        board.setMultiplier(7);
        board.answer(true);
        // The 4 taken off is that offset. With level 3 the rest is 3 to 15 times the multiplier 7,
        // so at most 105.
        int points = board.getScoreBoard().getPoints() - 4;
        assertTrue("" + points, points % 7 == 0 && points >= 7 && points <= 15 * 7);
        assertTrue(((Tile) board.getCells().elementAt(4)).isFlipped());

        // a tile solved on another level scores nothing again; a wrong answer scores nothing
        board.startLevel(4);
        // Level 4 also has 3 columns, so the same moves reach tile 4 again. The next RIGHT reaches
        // row 1, column 2, which is answered wrong.
        press(board, Canvas.DOWN);
        press(board, Canvas.RIGHT);
        board.answer(true);
        press(board, Canvas.RIGHT);
        board.answer(false);
        assertEquals(points + 4, board.getScoreBoard().getPoints());
        assertTrue(board.getRemoved()[1][1]);
        assertFalse(board.getRemoved()[1][2]);
    }

    @Test
    public void scrollingTheLevelIntroKeepsItsText() {
        BoardCanvas board = board(1);
        int width = board.getWidth();
        int height = board.getHeight();
        Image shown = Image.createImage(width, height);
        Image scrolled = Image.createImage(width, height);
        PuzzleMenuScreen intro = new PuzzleMenuScreen(Emulator.display(), shown.getGraphics(), width, height, board, true);
        // A screen scrolled with onUp must draw exactly the pixels of a screen that was only
        // painted.
        intro.setState(4);
        intro.paint();
        intro = new PuzzleMenuScreen(Emulator.display(), scrolled.getGraphics(), width, height, board, true);
        intro.setState(4);
        intro.onUp();
        int[] before = new int[width * height];
        int[] after = new int[width * height];
        shown.getRGB(before, 0, width, 0, 0, width, height);
        scrolled.getRGB(after, 0, width, 0, 0, width, height);
        assertArrayEquals(before, after);
    }

    @Test
    public void aWrappedLineKeepsItsLastCharacter() {
        // the level-won message, cut before its last word
        Font font = Font.getFont(64, 0, 0);
        // The width fits the message without " !", so the "!" moves to a second line; the expected
        // list also holds two empty lines after it.
        Vector lines = new TextLayout().wrap("Bạn đã thắng bài 1 !", font, font.stringWidth("Bạn đã thắng bài 1"));
        assertEquals("[Bạn đã thắng bài 1, !, , ]", lines.toString());
    }

    @Test
    public void aBoardOpenedWithNoRightAnswerEndsTheGame() throws Exception {
        BoardCanvas board = board(1);
        // Three wrong answers leave the game running, so answer returns true; the fourth returns
        // false, and the main menu shows a score of 0.
        for (int cell = 0; cell < 3; cell++) {
            assertTrue(board.answer(false));
        }
        assertFalse(board.answer(false));
        Emulator.sync();
        assertTrue(Emulator.frames(), Emulator.frames().endsWith("> MainMenuScreen"));
        assertTrue(Emulator.texts().toString(), Emulator.texts().contains("Điểm của bạn là 0"));
    }

    @Test
    public void theBigPictureWaitsForAnOpenedCellAndPaysOnce() throws Exception {
        BoardCanvas board = board(3);
        // not before a cell is opened
        board.openLevelMenu();
        Emulator.sync();
        assertFalse(Emulator.current() instanceof LevelMenu);

        press(board, Canvas.RIGHT);
        board.answer(true);
        int points = board.getScoreBoard().getPoints();
        board.openLevelMenu();
        Emulator.sync();
        // Index 9 is the big picture of the 3 by 3 board, and solving it pays 100 times level 3.
        Emulator.type(Emulator.question(9).getResultSign());
        assertTrue(board.isFinished());
        assertEquals(points + 300, board.getScoreBoard().getPoints());
        // Selecting after the level is finished pays nothing more.
        board.select(true, false);
        assertEquals(points + 300, board.getScoreBoard().getPoints());
    }
}
