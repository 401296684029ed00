package unnamed;

/**
 * The points of the level being played and the total banked by the levels before it.
 */
public final class ScoreBoard {

    private int points;
    private int banked;

    public void addPoints(int amount) {
        points += amount;
    }

    /**
     * The points shown on the board since the last reset.
     */
    public int getPoints() {
        return points;
    }

    /**
     * Banks the points into the total and starts counting from zero.
     */
    public void reset() {
        // Points move into the total, so getScore is the same before and after a reset.
        banked += points;
        points = 0;
    }

    /**
     * Banks the points not yet banked, before the score is shown or saved.
     */
    public void calculate() {
        // A second call banks nothing more, since the points are zero after the first.
        reset();
    }

    /**
     * What the game has earned: the banked total and the points not yet banked.
     */
    public int getScore() {
        return banked + points;
    }
}
