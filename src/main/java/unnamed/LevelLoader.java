package unnamed;

/**
 * The levels of a game and which of them are open. Thirteen tiles fill at most a 4x3 board and
 * its big picture, so there are four levels; odd levels are played in mode 1, even ones in mode 2.
 */
public final class LevelLoader {

    public static final int levelCount = 4;
    /**
     * Same value as levelCount; level numbers run 1 to 4 and index the arrays at number - 1.
     */
    public static final int LAST_LEVEL = 4;

    private static final Level[] levels = { new Level(1, 1), new Level(2, 2), new Level(3, 1), new Level(4, 2) };
    /**
     * Only level 1 starts open; LevelSet.refresh rewrites these flags from the tiles.
     */
    private static final boolean[] unlocked = { true, false, false, false };

    /**
     * Opens or closes a level and sets its game mode.
     */
    public static void loadLevel(int level, boolean open, int mode) {
        // The level must be 1 to levelCount, otherwise the array index throws.
        levels[level - 1] = new Level(level, mode);
        unlocked[level - 1] = open;
    }

    public static boolean isUnlocked(int level) {
        return unlocked[level - 1];
    }

    static Level[] getLevels() {
        return levels;
    }

    /**
     * The number of cells of a level's board, grown as BoardCanvas.startLevel grows it: 2x2, then
     * a row on even levels and a column on odd ones. It is also the index of the level's big
     * picture among the tiles.
     */
    static int cellCount(int level) {
        int rows = 2;
        int cols = 2;
        // Level 1 stays 2x2 = 4; level 2 adds a row, 3x2 = 6; level 3 a column, 3x3 = 9; level 4 a
        // row, 4x3 = 12.
        for (int step = 2; step <= level; step++) {
            if (step % 2 == 0) {
                rows++;
            } else {
                cols++;
            }
        }
        return rows * cols;
    }
}
