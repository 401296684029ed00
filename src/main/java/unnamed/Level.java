package unnamed;

/**
 * One entry of the level screen: the level's number and its game mode (1 options, 2 typed answer).
 */
public final class Level {

    private final int number;
    /**
     * 1 shows answer options, 2 asks for a typed answer; no other value is checked here.
     */
    private final int gameMode;

    public Level(int number, int gameMode) {
        this.number = number;
        this.gameMode = gameMode;
    }

    public int getNumber() {
        return number;
    }

    public int getGameMode() {
        return gameMode;
    }
}
