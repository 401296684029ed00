package unnamed;

/**
 * A task run regularly by the {@link UpdateScheduler}.
 */
public interface Updatable {

    /**
     * @return false to be removed from the scheduler
     */
    boolean update();
}
