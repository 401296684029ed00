package unnamed;

/**
 * A frame of the {@link HandlerQueue}: it builds its screen when added and answers the actions.
 */
public interface CommandListener2 {

    /**
     * @return false when the command is consumed, true to pass it to the next older frame
     */
    boolean handleCommand(Object command);

    /**
     * Called when the frame is added to the handler queue.
     */
    void onShow();
}
