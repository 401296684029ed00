package unnamed;

/**
 * Defines an updatable screen process worker listener
 */
public interface WorkerListener {

    /**
     * Called by the worker if an exception occures
     *
     * @param updatable the updatable service that thrown this exception
     * @param exception the exception
     */
    void onWorkerException(Updatable updatable, Exception exception);

    /**
     * Called by the worker if some error occured
     *
     * @param updatable the updatable service that thrown this error
     * @param error the error
     */
    void onWorkerError(Updatable updatable, Error error);
}
