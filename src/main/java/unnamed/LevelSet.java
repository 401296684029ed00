package unnamed;

import Midlet.Midlet_2;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.kalmeo.kuix.core.KuixMIDlet;

/**
 * The level screen. It lists the levels, starts the board of an open one with the game's tiles,
 * and, when reached from the main menu, offers to continue the saved game ("startagain", which
 * MainMenu handles).
 */
public final class LevelSet implements CommandListener2 {

    private final Midlet_2 midlet;
    private final GameContext desktop;
    private boolean continued;
    /**
     * Null until setTiles; while it is null only level 1 is open.
     */
    private Vector tiles;

    public LevelSet(Midlet_2 midlet, GameContext desktop, boolean continued) {
        this.midlet = midlet;
        this.desktop = desktop;
        this.continued = continued;
        // The flags are set before any tiles exist, so only level 1 is open until setTiles.
        refresh();
    }

    /**
     * The levels indexed from zero: level n is entry n - 1.
     */
    public Level[] getLevels() {
        return LevelLoader.getLevels();
    }

    public void setTiles(Vector tiles) {
        this.tiles = tiles;
        // Refreshing here reopens the levels whenever the tiles are replaced.
        refresh();
    }

    public void setCells(Vector cells) {
        // The cells are kept as the tiles.
        setTiles(cells);
    }

    /**
     * Opens level 1 and each level whose previous level's big picture is solved, and closes the
     * others, so a new game starts at level 1 and a restored one finds its levels open.
     */
    public void refresh() {
        Level[] levels = getLevels();
        for (int i = 0; i < levels.length; i++) {
            boolean open = i == 0;
            if (!open && tiles != null) {
                // Level i + 1 opens when level i's big picture is flipped; for example, level 3
                // checks tile cellCount(2) = 6.
                int picture = LevelLoader.cellCount(i);
                // A tile list too short for the picture keeps the level closed instead of
                // throwing.
                open = picture < tiles.size() && ((Tile) tiles.elementAt(picture)).isFlipped();
            }
            // The game mode is kept; only the open flag changes.
            LevelLoader.loadLevel(i + 1, open, levels[i].getGameMode());
        }
    }

    /**
     * "baiN" starts level N when it is open; "trolai" goes back to the main menu. Other commands,
     * "startagain" among them, pass on.
     */
    public boolean handleCommand(Object cmd) {
        // The command must not be null, since equals is called on it.
        if (cmd.equals("trolai")) {
            org.kalmeo.kuix.core.a.a().clear();
            org.kalmeo.kuix.core.a.a().add(new MainMenu(midlet));
            return false;
        }
        String action = cmd.toString();
        if (action.startsWith("bai")) {
            // Text after "bai" that is not a number throws NumberFormatException, and a number
            // outside 1 to 4 makes isUnlocked throw.
            int number = Integer.parseInt(action.substring(3));
            if (LevelLoader.isUnlocked(number)) {
                // The board comes back here without the main menu's frame, which handles
                // "startagain", so the saved game is offered only before a level is played.
                continued = false;
                Display display = KuixMIDlet.getDefault().getDisplay();
                BoardCanvas board = new BoardCanvas(display, midlet, desktop, this);
                board.setCells(tiles);
                board.setScoreBoard(new ScoreBoard());
                board.setGameMode(getLevels()[number - 1].getGameMode());
                board.startLevel(number);
                display.setCurrent(board);
            }
            // Every "bai" command is consumed, even for a closed level, so nothing after this sees
            // it.
            return false;
        }
        return true;
    }

    public void onShow() {
        MenuGroup screen = new MenuGroup();
        screen.setTitle("Chọn bài");
        screen.setStyle("layout:borderlayout;align:center;");

        CenterPanel centerPanel = new CenterPanel();
        centerPanel.setStyle("layout:borderlayout;layout-data:bld(center)");
        centerPanel.setScrollable(true);
        Container buttons = new Container();

        // The continue button shows only when the screen is reached from the main menu and a saved
        // record exists.
        if (continued && hasSavedGame()) {
            Button continueButton = new Button();
            continueButton.setStyle("align:center;");
            continueButton.add(new TextItem().setText("Chơi tiếp"));
            continueButton.setAction("startagain");
            buttons.add(continueButton);
        }

        // Every level is listed; the open ones become buttons whose action "baiN" matches
        // handleCommand.
        for (int number = 1; number <= LevelLoader.levelCount; number++) {
            if (LevelLoader.isUnlocked(number)) {
                Button levelButton = new Button();
                levelButton.setStyle("align:center;");
                levelButton.add(new TextItem().setText("Bài " + number));
                levelButton.setAction("bai" + number);
                buttons.add(levelButton);
            } else {
                // A closed level is listed as plain text, which takes no focus.
                Widget closed = new TextItem().setText("Bài " + number + " (chưa mở)");
                closed.setStyle("align:center;");
                buttons.add(closed);
            }
        }
        centerPanel.add(buttons);
        screen.add(centerPanel);

        MenuWidget back = screen.getFirstMenu();
        back.add(new TextItem().setText("Trở lại"));
        back.setAction("trolai");
        screen.refreshMenu();
    }

    private static boolean hasSavedGame() {
        try {
            // The store is opened without being created, so a missing store throws and reads as no
            // saved game.
            RecordStore store = RecordStore.openRecordStore("tranhGhepRMS4", false);
            boolean saved = store.getNumRecords() > 0;
            store.closeRecordStore();
            return saved;
        } catch (RecordStoreException e) {
            return false;
        }
    }
}
