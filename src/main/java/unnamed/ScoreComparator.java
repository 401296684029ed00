package unnamed;

import javax.microedition.rms.RecordComparator;

/**
 * Orders high-score records (an int score, then the name) highest score first.
 */
public final class ScoreComparator implements RecordComparator {

    public int compare(byte[] first, byte[] second) {
        // Only the leading int is compared, so equal scores give EQUIVALENT whatever the names.
        int firstScore = PuzzleMenuScreen.readInt(first, 0);
        int secondScore = PuzzleMenuScreen.readInt(second, 0);
        if (firstScore > secondScore) {
            return PRECEDES;
        }
        return firstScore < secondScore ? FOLLOWS : EQUIVALENT;
    }
}
