/*
 * Moves a TextItem's textX back and forth between minX and maxX, one step per update while the
 * item runs.
 */
package unnamed;

final class PingPongUpdater implements Updatable {

    private TextItem target;

    private final int minX;

    private final int maxX;

    PingPongUpdater(final TextItem target, final int minX, final int maxX) {
        this.target = target;
        this.minX = minX;
        this.maxX = maxX;
    }

    public final boolean update() {
        if (this.target.isRunning()) {
            // reverse direction when leaving the allowed range
            if (this.target.textX < minX || this.target.textX > maxX) {
                // The check runs before the step, so textX can end one step past a bound before it
                // turns back.
                TextItem.setScrollDirection(target, -TextItem.getScrollDirection(target));
            }

            this.target.textX += TextItem.getScrollDirection(this.target);
            this.target.advance();
        }

        // Only a finished item returns false.
        if (this.target.isFinished()) {
            return false;
        }

        return true;
    }
}
