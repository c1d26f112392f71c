package presenters;

/**
 * Remembers when the no-deposit bonus was last taken in this run (one instance for the app, given by the DI
 * component): the bonus list screen waits for the server when the bonus was just taken.
 */
public class BonusPresenter {

    private long lastTimestamp;

    /** The time (ms) the bonus was last taken, 0 if it was not taken in this run. */
    public synchronized long lastTime() {
        return lastTimestamp;
    }

    public synchronized void saveTimestamp(long timestamp) {
        lastTimestamp = timestamp;
    }
}
