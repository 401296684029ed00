/*
 * MainMenu builds the start screen and reacts to the action strings its buttons send. onShow
 * assembles a border-layout group with an optional logo, scaled when it does not fit the screen,
 * above a centre panel of buttons. handleCommand starts a new level set with randomly drawn tiles,
 * restores a saved board through ProgressSaver, shows high scores or the guide, or quits. It
 * returns false for each command it recognises and true for any other.
 */
package unnamed;

import Midlet.Midlet_2;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.KuixMIDlet;

public final class MainMenu implements CommandListener2 {

    private Midlet_2 midlet;
    private GameContext desktop;
    private int screenWidth;
    private int screenHeight;

    private int logoWidth;
    private int logoHeight;
    private int scaledWidth;
    private int scaledHeight;

    private ImageUtils scaler;
    /**
     * Passed to LevelSet: true when oknext starts a new game, false when startagain restores a
     * saved one.
     */
    private boolean continued;
    private Display display;

    public MainMenu(Midlet_2 midlet) {
        this.midlet = midlet;
        this.desktop = org.kalmeo.kuix.core.a.a_4().a_3();
        // Screen size is read once here, so onShow sizes the logo for the dimensions seen at
        // construction.
        this.screenWidth = this.desktop.getScreenWidth();
        this.screenHeight = this.desktop.getScreenHeight();

        this.scaler = new ImageUtils();
        this.display = KuixMIDlet.getDefault().getDisplay();

    }

    public final boolean handleCommand(Object command) {
        if (command.equals("oknext")) {
            continued = true;
            LevelSet levelSet = new LevelSet(midlet, desktop, continued);

            Vector tiles = new Vector();
            Random rand = new Random();
            // twelve distinct tiles from 0..18, the last one from 19..21
            int count = 1;
            // A duplicate id is skipped without advancing count, so the loop runs until thirteen
            // tiles are stored. With 19 candidates the first twelve slots always fill, and slot 13
            // draws from 19 to 21, which cannot clash with earlier ids.
            while (count <= 13) {
                // The remainder can be negative, so Math.abs keeps it in range: a remainder of -2
                // gives 2 and tile id 21.
                int tileId = count == 13 ? Math.abs(
                        new Random().nextInt() % 3)
                        + 19
                        : Math.abs(rand.nextInt() % 19);
                if (!TileUtil.contains(tiles, tileId)) {
                    tiles.addElement(new Tile(tileId, false));
                    count++;
                }
            }
            levelSet.setTiles(tiles);
            org.kalmeo.kuix.core.a.a().add(levelSet);

            return false;
        }
        if (command.equals("startagain")) {
            // Loads the saved game into a fresh board. If the last level is already finished, the
            // desktop's dialogs close and the level set is shown with the saved cells instead of
            // the board.
            continued = false;
            display = KuixMIDlet.getDefault().getDisplay();
            LevelSet levelSet = new LevelSet(midlet, desktop, continued);
            BoardCanvas board = new BoardCanvas(display, midlet, desktop, levelSet);
            ScoreBoard sb = new ScoreBoard();

            ProgressSaver saver = new ProgressSaver();
            // loadGame fills this same board from the stored record and returns it.
            board = saver.loadGame(board);

            if (board.getLevel() >= LevelLoader.LAST_LEVEL && board.isFinished()) {
                desktop.closeDialogs();
                levelSet.setTiles(board.getCells());
                org.kalmeo.kuix.core.a.a().add(levelSet);
                return false;
            }

            // Otherwise play resumes on the restored board with a freshly reset score board.
            sb.reset();
            board.setScoreBoard(sb);
            display.setCurrent(board);
            return false;
        } else if (command.equals("exit")) {
            midlet.quit();
            return false;
        } else if (command.equals("listscore")) {
            HighScoreCanvas highScores = new HighScoreCanvas(this);
            this.display.setCurrent(highScores);
            return false;
        } else if (command.equals("guideapp")) {
            // The guide replaces this menu instead of being stacked on it.
            org.kalmeo.kuix.core.a.a().remove(this);

            GuideScreen guide = new GuideScreen(midlet);
            org.kalmeo.kuix.core.a.a().add(guide);
            return false;
        }
        // true tells the caller this menu did not handle the command.
        return true;
    }

    public final void onShow() {
        MenuGroup group = new MenuGroup();
        group.setStyle("layout:borderlayout;transition:slide(bottom);align:center;");

        TopPanel topPanel = new TopPanel();
        topPanel.setStyle("layout:borderlayout;layout-data:bld(north)");
        Image image = null;

        // A logo is attempted only when the width reaches 178 or the height reaches 208. Smaller
        // screens get an empty top panel.
        if (screenWidth >= 178 || screenHeight >= 208) {
            try {
                Image rawImage = Image.createImage("/images/logo.png");
                logoWidth = rawImage.getWidth();
                logoHeight = rawImage.getHeight();
                // The logo is used as-is only when it is strictly smaller than the screen in both
                // dimensions. Otherwise its pixels are copied into an ARGB array for scaling.
                if (screenWidth > logoWidth && screenHeight > logoHeight) {
                    image = rawImage;
                } else {
                    int[] rgb = new int[logoWidth * logoHeight];
                    rawImage.getRGB(rgb, 0, logoWidth, 0, 0, logoWidth, logoHeight);
                    // If the screen is no wider than the logo, the width ratio is used. Otherwise
                    // the height ratio is used: a 240x320 screen and 200x400 logo give 80, so the
                    // logo keeps its shape at 160x320.
                    int percentageOfScreen = screenWidth <= logoWidth
                            ? (int) Math.floor((double) screenWidth / logoWidth * 100.0)
                            : (int) Math.floor((double) screenHeight / logoHeight * 100.0);
                    // Integer arithmetic: a 200x400 logo at 80 percent becomes 160x320.
                    scaledWidth = logoWidth * percentageOfScreen / 100;
                    scaledHeight = logoHeight * percentageOfScreen / 100;
                    int[] scaledRgb = ImageUtils.scaleRgb(rgb, logoWidth, logoHeight, scaledWidth,
                            scaledHeight);
                    // true keeps the alpha channel read by getRGB, so transparent logo pixels stay
                    // transparent.
                    image = Image.createRGBImage(scaledRgb, scaledWidth, scaledHeight, true);
                }
            } catch (IOException exception) {
                // If loading fails, image stays null and the node is still added with it.
                exception.printStackTrace();
            }
            ImageNode imageNode = new ImageNode();
            topPanel.add(imageNode.setImage(image));
        }

        CenterPanel centerPanel = new CenterPanel();
        centerPanel.setStyle("layout:borderlayout;layout-data:bld(center)");
        centerPanel.setExpanded(true);

        Container buttonContainer = new Container();
        Button oknextButton = new Button();
        oknextButton.setStyle("align:center;");
        TextItem labelNew = new TextItem();
        oknextButton.add(labelNew.setText("Bắt đầu chơi"));
        oknextButton.setAction("oknext");
        // The start button goes straight into the centre panel, ahead of the container that holds
        // the other three buttons.
        centerPanel.add(oknextButton);

        Button listScoreButton = new Button();
        listScoreButton.setStyle("align:center;");
        TextItem labelScore = new TextItem();
        listScoreButton.add(labelScore.setText("Điểm cao"));
        listScoreButton.setAction("listscore");

        Button guideButton = new Button();
        guideButton.setStyle("align:center;");
        TextItem labelGuide = new TextItem();
        guideButton.add(labelGuide.setText("Hướng dẫn"));
        guideButton.setAction("guideapp");

        Button exitButton = new Button();
        exitButton.setStyle("align:center;");
        TextItem labelExit = new TextItem();
        exitButton.add(labelExit.setText("Thoát"));
        exitButton.setAction("exit");

        buttonContainer.add(listScoreButton);
        buttonContainer.add(guideButton);
        buttonContainer.add(exitButton);
        centerPanel.add(buttonContainer);

        group.add(topPanel);
        group.add(centerPanel);
        group.refreshMenu();
    }
}
