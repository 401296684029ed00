package unnamed;

/**
 * Moves an animation back and forth along x between minX and maxX until it finishes.
 */
final class PingPongUpdater implements Updatable {

    private Animation target;

    private final int minX;

    private final int maxX;

    PingPongUpdater(final Animation target, final int minX, final int maxX) {
        this.target = target;
        this.minX = minX;
        this.maxX = maxX;
    }

    public final boolean update() {
        if (this.target.isRunning()) {
            // reverse direction when leaving the allowed range
            if (this.target.position < minX || this.target.position > maxX) {
                // The check comes before the move, so the position can pass a bound by one step
                // before it turns back.
                Animation.setSpeed(target, -Animation.getSpeed(target));
            }

            this.target.position += Animation.getSpeed(this.target);
            this.target.advance();
        }

        // Returning false once finished tells the caller to stop updating.
        if (this.target.isFinished()) {
            return false;
        }

        return true;
    }
}
