/*
 * Runs one level of a tile-uncovering picture puzzle on a full-screen canvas. startLevel sizes a
 * rows-by-cols grid from the level number, numbers the cells from 1 upward, and loads the centre
 * picture and tile images cut to the cell size. Arrow keys move a wrapping cursor, FIRE opens the
 * cursor cell's question screen for the current game mode, and answer records the result, scores
 * it and, once every cell has been tried, ends the game or opens the completion menu. paint draws
 * only while needsRepaint is set, and popupMenu with menuOpen captures up, down and select keys
 * while a menu is shown.
 */
package unnamed;

import Midlet.Midlet_2;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.KuixMIDlet;

public final class BoardCanvas extends Canvas implements CommandListener {
	private int			 cols;
	private int			 rows;
	private int			 level;
	private int			 gameMode;
	private int			 cursorRow;
	private int			 cursorCol;
	/**
	 * Each cell's 1-based number in row-major order; number minus one indexes cells, so on a
	 * 3-column board cell (1,2) is number 6 and tile index 5.
	 */
	private int[][]		 cellNumbers;
	/**
	 * True where answer accepted the cell's response; such cells get no tile drawn, so the picture
	 * shows through.
	 */
	private boolean[][]  removed;
	/**
	 * Set when a cell is opened so it cannot be opened again; such cells are drawn with the
	 * invisible tile image.
	 */
	private boolean[][]  answered;
	private Command		 backCommand;
	private Command		 okCommand;
	/**
	 * Set by select once the level is finished; it turns key -7 from opening a cell into
	 * advancing, and swaps the right-hand label to the continue text.
	 */
	private boolean		 canProceed = false;
	/**
	 * Tiles in cell-number order; a tile's flipped flag keeps it from scoring twice.
	 */
	private Vector		 cells;
	private Midlet_2	 midlet;
	private boolean		 finished = false;
	private int			 cellWidth;
	private int			 cellHeight;
	/**
	 * paint draws nothing unless this is set, and each full draw clears it.
	 */
	private boolean		 needsRepaint = true;
	private GameContext	 context;
	private ScoreBoard	 scoreBoard;
	private int			 hints = 3;
	/**
	 * Counts answers; once it equals rows * cols every cell has been tried.
	 */
	private int			 moves = 0;
	/**
	 * Whether any answer in this level was correct; it decides game over versus the completion
	 * menu and whether hint icons are drawn.
	 */
	private boolean		 foundAny = false;
	private Display		 display;
	private LevelSet		 levelSet;
	private Graphics	 cachedGraphics = null;
	private Font		 bigFont;
	private Font		 smallFont;
	private PuzzleMenuScreen	popupMenu;
	/**
	 * While true, UP, DOWN and select go to popupMenu instead of the cursor, and paint draws the
	 * menu over the board.
	 */
	private boolean		 menuOpen = false;
	/**
	 * Lets the before-level menu appear only once per level; resetState clears it.
	 */
	private boolean		 hintShown = false;
	/**
	 * Set for the set's first level; drawBoard shows the help box on one paint and then clears it.
	 */
	private boolean		 showHelp = false;
	private int			 multiplier;

	/**
	 * Only stores collaborators and builds fonts and commands; setCells must come before
	 * startLevel, which reads the picture tile from cells, and setScoreBoard before the first
	 * paint.
	 */
	public BoardCanvas(Display display, Midlet_2 midlet, GameContext context, LevelSet levelSet) {
		setFullScreenMode(true);
		this.bigFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		this.smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		this.okCommand = new Command("OK", Command.SCREEN, 0);
		this.backCommand = new Command("Trở lại", Command.BACK, 0);
		this.display = display;
		this.midlet = midlet;
		this.context = context;
		this.levelSet = levelSet;
	}

	/**
	 * Only toggles menuOpen and requests no repaint; refresh does that.
	 */
	public final void pause(boolean pause) {
		menuOpen = pause;
	}

	public final void refresh(boolean fullScreen) {
		needsRepaint = true;
		repaint();
	}

	/**
	 * Marks the level finished. Unless a hint was requested, it preloads the next level when one
	 * exists, awards 100 points per level number for the picture tile if it is not yet flipped
	 * (level 4 gives 400), and enables the continue key.
	 */
	public final void select(boolean finished, boolean requestHint) {
		this.finished = finished;
		if (finished && !requestHint) {
			// Index level is the entry after the current one, since keyPressed uses level - 1 for
			// the current level's entry.
			if (level + 1 <= LevelLoader.levelCount) {
				LevelLoader.loadLevel(level + 1, true, levelSet.getLevels()[level].getGameMode());
			}
			Tile riddle;
			if (!(riddle = (Tile)cells.elementAt(cellNumbers[rows - 1][cols - 1])).isFlipped()) {
				scoreBoard.addPoints(100 * level);
				riddle.flip(true);
			}
			canProceed = true;
		}
	}

	public final void consumeHint() {
		hints--;
	}

	public final void setMultiplier(int multiplier) {
		this.multiplier = multiplier;
	}

	public final int getGameMode() {
		return gameMode;
	}

	public final int getMoves() {
		return moves;
	}

	public final boolean[][] getAnswered() {
		return answered;
	}

	public final boolean hasFoundAny() {
		return foundAny;
	}

	public final int getLevel() {
		return level;
	}

	public final int getRows() {
		return rows;
	}

	public final int getCols() {
		return cols;
	}

	public final int[][] getCellNumbers() {
		return cellNumbers;
	}

	public final int getHints() {
		return hints;
	}

	public final boolean[][] getRemoved() {
		return removed;
	}

	public final ScoreBoard getScoreBoard() {
		return scoreBoard;
	}

	public final Vector getCells() {
		return cells;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void clearHelp(boolean close) {
		showHelp = false;
	}

	public final void markHintShown(boolean shown) {
		hintShown = true;
	}

	public final void setCells(Vector cells) {
		this.cells = cells;
	}

	public final void setScoreBoard(ScoreBoard scoreBoard) {
		this.scoreBoard = scoreBoard;
	}

	public final void setHints(int hints) {
		this.hints = hints;
	}

	public final void setMoves(int moves) {
		this.moves = moves;
	}

	public final void setRemoved(boolean[][] removed) {
		this.removed = removed;
	}

	public final void setAnswered(boolean[][] answered) {
		this.answered = answered;
	}

	public final void setFoundAny(boolean foundAny) {
		this.foundAny = foundAny;
	}

	public final void startLevel(int level) {
		this.level = level;
		// Level 1 keeps 2 x 2; level 2 gives 3 rows by 2 columns, level 3 gives 3 x 3, and level 4
		// gives 4 rows by 3 columns.
		byte colCount = 2;
		byte rowCount = 2;
		cols = colCount;
		rows = rowCount;

		// The board grows by one row on even levels and by one column on odd ones
		for (int step = 2; step <= this.level; step++) {
			if (step % 2 == 0) {
				rowCount++;
			} else {
				colCount++;
			}

			cols = colCount;
			rows = rowCount;
		}

		// New arrays for every level, so arrays returned by the getters earlier no longer belong
		// to the board.
		cellNumbers = new int[rows][cols];
		removed = new boolean[rows][cols];
		answered = new boolean[rows][cols];
		cursorRow = 0;
		cursorCol = 0;
		int number = 1;

		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				removed[row][col] = false;
				answered[row][col] = false;
				cellNumbers[row][col] = number;
				number++;
			}
		}

		// The picture comes from the tile at index rows * cols, the last cell's number, so cells
		// needs more than rows * cols elements.
		ImageAssets.loadPictureImage(
				((Tile) cells.elementAt(cellNumbers[rows - 1][cols - 1]))
						.getTileId(),
				getWidth(), getHeight());
		// Integer division rounds the cells down, so the centre image is trimmed to the cells'
		// span. A 100-wide image over 3 columns gives 33-pixel cells and a 99-wide image.
		cellWidth = ImageAssets.getPictureImage().getWidth() / cols;
		cellHeight = ImageAssets.getPictureImage().getHeight() / rows;
		ImageAssets.loadAllowNumberImage();
		// The trim must follow the cell-size step and precede the puzzle images, which are cut to
		// that cell size.
		ImageAssets.trimPictureImage(cols * cellWidth, rows * cellHeight);
		ImageAssets.loadPuzzleImages(cellWidth, cellHeight);
		ImageAssets.loadIconImage();
		needsRepaint = true;
		// The help text is shown only when this is the first level in the set.
		if (level == levelSet.getLevels()[0].getNumber()) {
			showHelp = true;
		}

		repaint();
	}

	public final void setGameMode(int gameMode) {
		this.gameMode = gameMode;
	}

	/**
	 * Records the response for the cursor cell and returns false only when the game ended because
	 * every cell was tried with none correct.
	 */
	public final boolean answer(boolean correct) {
		// A wrong answer stores false, so the cell keeps being drawn.
		this.removed[this.cursorRow][this.cursorCol] = correct;
		this.moves++;
		if (correct) {
			this.foundAny = true;
			Random random = new Random();
			// Level 1 always scores with multiplier 3; other levels use whatever setMultiplier
			// stored.
			this.multiplier = this.level == 1 ? 3 : this.multiplier;
			// The first cell's number is 1, so points are number - 1 plus a random 1..5*level
			// times the multiplier; level 1, cell 4, random term 2 gives 3 + 2 * 3 = 9.
			int points = this.cellNumbers[this.cursorRow][this.cursorCol] - this.cellNumbers[0][0]
					+ (Math.abs(random.nextInt() % (5 * this.level)) + 1) * this.multiplier;
			Tile riddle;
			// A tile that is already flipped adds no points.
			if (!(riddle = (Tile) this.cells.elementAt(this.cellNumbers[this.cursorRow][this.cursorCol] - 1))
					.isFlipped()) {
				this.scoreBoard.addPoints(points);
				riddle.flip(true);
				this.cells.setElementAt(riddle, this.cellNumbers[this.cursorRow][this.cursorCol] - 1);
			}
		}

		// After the last cell is tried, no correct answer ends the game, otherwise the completion
		// menu opens.
		if (this.moves == this.cols * this.rows) {
			if (!this.foundAny) {
				this.showGameOver();
				return false;
			}

			// cachedGraphics is null until the first paint; the menu built here draws with the
			// Graphics of the paint that shows it.
			this.popupMenu = new PuzzleMenuScreen(this.display, this.cachedGraphics, this.getWidth(), this.getHeight(),
					this, this.foundAny);
			this.popupMenu.setState(PuzzleMenuScreen.STATE_COMPLETE);
			this.menuOpen = true;
		}

		return true;
	}

	/**
	 * The first call before the level is finished opens the before-level menu and draws nothing
	 * else; later calls draw one icon per remaining hint in a row below the picture.
	 */
	private void drawHints(Graphics graphics) {
		if (!finished && !hintShown) {
			popupMenu = new PuzzleMenuScreen(display, graphics, getWidth(), getHeight(), this, foundAny);
			popupMenu.setState(PuzzleMenuScreen.STATE_BEFORELEVEL);
			menuOpen = true;
			hintShown = true;
			return;
		}

		if (hintShown) {
			int hintWidth = ImageAssets.getAllowNumberImage().getWidth();
			// Starts one and a half icon widths plus 3 left of centre, so three icons with 3-pixel
			// gaps are centred: width 240 and icon 20 give x = 87, then 110 and 133, ending at
			// 153.
			int x = this.getWidth() / 2 - hintWidth - hintWidth / 2 - 3;
			// The 8 clears the picture frame drawn in paint, plus a 3-pixel gap.
			int y = this.getHeight() / 2 + ImageAssets.getPictureImage().getHeight() / 2 + 8 + 3;

			for (int hint = 0; hint < this.hints; hint++) {
				graphics.drawImage(ImageAssets.getAllowNumberImage(), x, y, Graphics.TOP | Graphics.LEFT);
				x = x + ImageAssets.getAllowNumberImage().getWidth() + 3;
			}
		}
	}

	/**
	 * Tiles are placed on the grid of the centred picture, so each removed cell reveals its part
	 * of the picture; the cursor on a removed cell gets a red outline instead.
	 */
	private void drawBoard(Graphics graphics) {
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				boolean isCur = row == cursorRow && col == cursorCol;

				if (!removed[row][col]) {
					int x = col * cellWidth + (getWidth() - ImageAssets.getPictureImage().getWidth()) / 2;
					int y = row * cellHeight + (getHeight() - ImageAssets.getPictureImage().getHeight()) / 2;
					Image img;
					if (answered[row][col])
						img = ImageAssets.getPuzzleInvisibleImage();
					else
						img = (isCur ? ImageAssets.getPuzzleSelectedImage() : ImageAssets.getPuzzleNormalImage());

					graphics.drawImage(img, x, y, Graphics.LEFT | Graphics.TOP);
				} else if (isCur) {
					graphics.setColor(255, 0, 0);
					graphics.drawRect(
							col * cellWidth + (getWidth() - ImageAssets.getPictureImage().getWidth()) / 2,
							row * cellHeight + (getHeight() - ImageAssets.getPictureImage().getHeight()) / 2,
							ImageAssets.getPuzzleNormalImage().getWidth(), ImageAssets.getPuzzleNormalImage().getHeight());
				}
			}
		}

		if (showHelp) {
			if (showHelp) {
				int boxW = getWidth() - 10;
				TextLayout textLayout = new TextLayout();
				Vector helpLines = textLayout.wrap("Sử dụng 4 phím điều hướng để chọn miếng ghép muốn trả lời.",
						smallFont, boxW);
				int boxX = 5;
				// The box sits above the bottom bar (font height + 3) with 10 pixels to spare and
				// is one font height plus 1 pixel tall per wrapped line.
				int boxY = getHeight() - smallFont.getHeight() - 3 - (smallFont.getHeight() + 1) * helpLines.size()
						- 10;
				int boxH = (smallFont.getHeight() + 1) * helpLines.size();

				graphics.setColor(16773890);
				graphics.fillRoundRect(boxX, boxY, boxW, boxH, 8, 8);
				graphics.setColor(0);
				graphics.drawRoundRect(boxX, boxY, boxW, boxH, 8, 8);

				textLayout.drawWrapped(graphics, "Sử dụng 4 phím điều hướng để chọn miếng ghép muốn trả lời.", 8, boxY + 3, boxW,
						smallFont, Graphics.LEFT);

			}
			// Cleared after one draw, so the help stays only until the next full repaint.
			showHelp = false;
		}
	}

	/**
	 * While a menu is open, select goes to the menu and closes it; otherwise the cursor cell is
	 * opened once and its tile handed to a question screen for mode 2 or mode 1.
	 */
	private void openCell() {
		if (menuOpen) {
			menuOpen = false;
			popupMenu.onSelect();
			return;
		}

		if (!answered[cursorRow][cursorCol]) {
			// Marked before any screen opens, so the cell cannot be reopened whatever the answer.
			answered[cursorRow][cursorCol] = true;

			Tile riddle = (Tile) cells.elementAt(cellNumbers[cursorRow][cursorCol] - 1);
			if (gameMode == 2) {
				HintScreen hintScreen = new HintScreen(this, context);
				hintScreen.setQuestionId(riddle.getTileId());
				KuixMIDlet.getDefault().getDisplay().setCurrent(org.kalmeo.kuix.core.a.a_4());
				org.kalmeo.kuix.core.a.a().clear();
				org.kalmeo.kuix.core.a.a().add(hintScreen);
				return;
			}

			if (gameMode == 1) {
				NoteScreen noteScreen = new NoteScreen(this, context);
				noteScreen.setImageId(riddle.getTileId());
				KuixMIDlet.getDefault().getDisplay().setCurrent(org.kalmeo.kuix.core.a.a_4());
				org.kalmeo.kuix.core.a.a().clear();
				org.kalmeo.kuix.core.a.a().add(noteScreen);
			}
		}
	}

	/**
	 * Only opens mid-level, after at least one answer.
	 */
	public final void openLevelMenu() {
		if (!finished && moves > 0) {
			LevelMenu levelMenu = new LevelMenu(display, this);
			levelMenu.loadPicture(
					((Tile) cells.elementAt(cellNumbers[rows - 1][cols - 1])).getTileId());
			display.setCurrent(levelMenu);
		}
	}

	/**
	 * Clears per-level state but keeps level, cells and the score board; the grid arrays become
	 * null, so startLevel must rebuild them before the board is drawn again.
	 */
	private void resetState() {
		hints = 3;
		moves = 0;
		finished = false;
		cellNumbers = null;
		removed = null;
		answered = null;
		foundAny = false;
		hintShown = false;
		menuOpen = false;
		System.gc();
		Thread.yield();
	}

	/**
	 * Hands the shared cells to the level list before refreshing it, so its tiles keep their
	 * flipped state.
	 */
	private void exitToLevels() {
		resetState();
		scoreBoard.reset();
		KuixMIDlet.getDefault().getDisplay().setCurrent(org.kalmeo.kuix.core.a.a_4());
		levelSet.setCells(cells);
		levelSet.refresh();
		org.kalmeo.kuix.core.a.a().clear();
		org.kalmeo.kuix.core.a.a().add(levelSet);
	}

	public final void showGameOver() {
		// Saving runs before the resets, while the board and score still hold this level's values.
		new ProgressSaver().saveGame(this);
		scoreBoard.reset();
		resetState();
		KuixMIDlet.getDefault().getDisplay().setCurrent(org.kalmeo.kuix.core.a.a_4());
		org.kalmeo.kuix.core.a.a().clear();
		org.kalmeo.kuix.core.a.a().add(new MainMenuScreen(midlet, context, scoreBoard));
	}

	/**
	 * Directions move the cursor with wraparound; with a menu open, only UP and DOWN reach the
	 * menu and LEFT and RIGHT do nothing.
	 */
	protected final void keyPressed(int keyCode) {
		needsRepaint = true;
		switch (getGameAction(keyCode)) {
			case UP: {
				if (!menuOpen) {
					// On row 0, UP jumps to the last row; DOWN below mirrors this.
					cursorRow = cursorRow > 0 ? cursorRow - 1 : rows - 1;
				} else {
					popupMenu.onUp();
				}
				break;
			}
			case LEFT: {
				if (!menuOpen) {
					cursorCol = cursorCol > 0 ? cursorCol - 1 : cols - 1;
				}
				break;
			}
			case RIGHT: {
				if (!menuOpen) {
					cursorCol = cursorCol < cols - 1 ? cursorCol + 1 : 0;
				}
				break;
			}
			case DOWN: {
				if (!menuOpen) {
					cursorRow = cursorRow < rows - 1 ? cursorRow + 1 : 0;
				} else {
					popupMenu.onDown();
				}
				break;
			}
			case FIRE: {
				openCell();
				break;
			}
			default: {
				if (keyCode == KEY_POUND) {
					openLevelMenu();
				} else if (keyCode == -6) {
					popupMenu = new PuzzleMenuScreen(display, cachedGraphics, getWidth(),
							getHeight(), this, foundAny);
					popupMenu.setConfirmCommand(okCommand);
					popupMenu.setCancelCommand(backCommand);
					menuOpen = !menuOpen;
					needsRepaint = true;
					repaint();
				} else if (keyCode == -7) {
					if (!canProceed) {
						openCell();
					} else {
						canProceed = false;
						if (level + 1 <= LevelLoader.levelCount) {
							resetState();
							startLevel(level + 1);
							// level now holds the new number, so level - 1 indexes its entry.
							gameMode = levelSet.getLevels()[level - 1].getGameMode();
							KuixMIDlet.getDefault().getDisplay().setCurrent(org.kalmeo.kuix.core.a.a_4());
							org.kalmeo.kuix.core.a.a().clear();
							org.kalmeo.kuix.core.a.a().add(new NextLevelScreen(this));
						} else {
							scoreBoard.reset();
							KuixMIDlet.getDefault().getDisplay().setCurrent(org.kalmeo.kuix.core.a.a_4());
							org.kalmeo.kuix.core.a.a().clear();
							new ProgressSaver().saveGame(this);
							levelSet.setCells(cells);
							org.kalmeo.kuix.core.a.a().add(new LevelSelectScreen(levelSet));
						}
					}
				}
				break;
			}
		}
		repaint();
	}

	protected final void paint(Graphics canvasGraphics) {
		// Keeps the latest Graphics for popup menus built outside paint; an open menu is handed
		// this call's Graphics before it draws.
		cachedGraphics = canvasGraphics;

		// Every full draw starts from the background fill and redraws the whole screen.
		if (needsRepaint) {
			canvasGraphics.setColor(255, 204, 0);
			canvasGraphics.fillRect(0, 0, getWidth(), getHeight());
			StringBuffer levelText = new StringBuffer();

			if (!finished) {
				canvasGraphics.setColor(147, 90, 37);
				levelText.append("BÀI ");
				levelText.append(level);
				canvasGraphics.setFont(smallFont);
				canvasGraphics.drawString(levelText.toString(), getWidth() / 2,
						getHeight() / 2
								- ImageAssets.getPictureImage().getHeight() / 2
								- bigFont.getHeight()
								- smallFont.getHeight()
								- 5
								- 8,
						Graphics.TOP | Graphics.HCENTER);
			} else {
				// A finished level opens the end menu on every full repaint.
				popupMenu = new PuzzleMenuScreen(display, canvasGraphics, getWidth(), getHeight(), this, foundAny);
				popupMenu.setState(PuzzleMenuScreen.STATE_GAMEOVER);
				menuOpen = true;
			}

			canvasGraphics.setColor(230, 120, 23);
			canvasGraphics.fillRect(0, getHeight() - smallFont.getHeight() - 3, getWidth(), getHeight());
			canvasGraphics.setColor(0, 0, 0);
			canvasGraphics.drawLine(0, getHeight() - smallFont.getHeight() - 3, getWidth(),
					getHeight() - smallFont.getHeight() - 3);
			canvasGraphics.setColor(237, 22, 81);
			// Two nested rounded frames, 8 and 4 pixels outside the picture, border it.
			canvasGraphics.fillRoundRect(getWidth() / 2
					- ImageAssets.getPictureImage().getWidth() / 2
					- 8,
					getHeight() / 2
							- ImageAssets.getPictureImage().getHeight() / 2
							- 8,
					ImageAssets.getPictureImage().getWidth() + 16,
					ImageAssets.getPictureImage().getHeight() + 16, 8, 8);
			canvasGraphics.setColor(255, 204, 0);
			canvasGraphics.fillRoundRect(getWidth() / 2 - ImageAssets.getPictureImage().getWidth() / 2 - 4,
					getHeight() / 2 - ImageAssets.getPictureImage().getHeight() / 2 - 4,
					ImageAssets.getPictureImage().getWidth() + 8, ImageAssets.getPictureImage().getHeight() + 8,
					8, 8);
			canvasGraphics.drawImage(ImageAssets.getPictureImage(),
					getWidth() / 2 - ImageAssets.getPictureImage().getWidth() / 2,
					getHeight() / 2 - ImageAssets.getPictureImage().getHeight() / 2,
					Graphics.LEFT | Graphics.TOP);

			if (!canProceed) {
				canvasGraphics.setColor(0, 0, 0);
				canvasGraphics.setFont(smallFont);
				canvasGraphics.drawString("Menu", 0, getHeight() - smallFont.getHeight(),
						Graphics.TOP | Graphics.LEFT);
			}

			canvasGraphics.setColor(0, 0, 0);
			canvasGraphics.setFont(smallFont);

			if (!canProceed) {
				if (moves < cols * rows) {
					canvasGraphics.drawString("Chọn", getWidth(), getHeight() - smallFont.getHeight(),
							Graphics.TOP | Graphics.RIGHT);
				}
			} else {
				canvasGraphics.drawString("Tiếp tục", getWidth(), getHeight() - smallFont.getHeight(),
						Graphics.TOP | Graphics.RIGHT);
			}

			int scorePanelX = getWidth() / 2;
			// The score sits one bold line plus 11 pixels above the picture, on a panel 5 pixels
			// narrower than the picture on each side.
			int scorePanelY = getHeight() / 2
					- ImageAssets.getPictureImage().getHeight() / 2
					- bigFont.getHeight()
					- 3
					- 8;
			canvasGraphics.setColor(48, 25, 115);
			canvasGraphics.fillRoundRect(getWidth() / 2 - ImageAssets.getPictureImage().getWidth() / 2 + 5,
					scorePanelY - 3, ImageAssets.getPictureImage().getWidth() - 10,
					bigFont.getHeight() + 4, 10, 10);
			canvasGraphics.setColor(255, 255, 255);
			canvasGraphics.setFont(bigFont);
			canvasGraphics.drawString(String.valueOf(scoreBoard.getPoints()), scorePanelX, scorePanelY,
					Graphics.TOP | Graphics.HCENTER);

			// Hint icons, and the one-time before-level menu, only appear after a correct answer.
			if (foundAny) {
				drawHints(canvasGraphics);
			}

			// A finished level shows the whole picture with no tiles.
			if (!finished) {
				drawBoard(canvasGraphics);
			}

			if (menuOpen) {
				popupMenu.setGraphics(canvasGraphics);
				popupMenu.paint();
			} else {
				// A closed menu is dropped, so the next open builds a new one.
				popupMenu = null;
				System.gc();
				Thread.yield();
			}

			needsRepaint = false;
		}
	}

	/**
	 * OK resets the score, saves and leaves to the level list; back shows this canvas again; alert
	 * dismissal leaves without saving.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (command == okCommand) {
			scoreBoard.reset();
			new ProgressSaver().saveGame(this);
			exitToLevels();
		} else if (command == backCommand) {
			display.setCurrent(this);
		} else if (command == Alert.DISMISS_COMMAND) {
			exitToLevels();
		}
	}
}
