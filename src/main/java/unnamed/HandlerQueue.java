package unnamed;

/**
 * FramesHandler Class
 */
public final class HandlerQueue {

    /**
     * Contains all handlers
     */
    private final NodeList handlers = new NodeList();

    /**
     * mutex flag
     */
    private int lockDepth = 0;

    /**
     * to remove nodes
     */
    private int pendingRemovals = 0;

    /**
     * the lock
     */
    private final Object lock = new Object();

    /**
     * Find for a command listener
     *
     * @param commandListener the command listener
     * @return the handler node or null
     */
    private HandlerNode findHandler(final CommandListener2 commandListener) {
        // Java monitors are reentrant, so add and remove can call this while already holding the
        // lock.
        synchronized (lock) {
            for (HandlerNode node = (HandlerNode) handlers.getHead(); node != null; node = HandlerNode.getNext(node)) {
                // Nodes marked removed during a dispatch are ignored, so the same listener can be
                // added again as a fresh node before the sweep.
                if (HandlerNode.getHandler(node) == commandListener && !HandlerNode.isRemoved(node)) {
                    return node;
                }
            }
            return null;
        }
    }

    /**
     * Add the given CommandListener handler
     *
     * @param handler the listener to add
     * @return true if the handler has been added
     */
    public final boolean add(final CommandListener2 handler) {
        synchronized (lock) {
            if (findHandler(handler) == null) {
                final HandlerNode handlerNode = new HandlerNode(this, handler);
                handlers.append(handlerNode);
                // onShow runs after the append and while the lock is still held.
                handler.onShow();
                return true;
            }
            return false;
        }
    }

    /**
     * Remove the given CommandListener handler
     *
     * @param handler the handler to remove
     * @return true if the handler has been removed
     */
    public final boolean remove(final CommandListener2 handler) {
        synchronized (lock) {
            final HandlerNode handlerNode;
            if ((handlerNode = findHandler(handler)) != null) {
                unlink(handlerNode);
                return true;
            }
            return false;
        }
    }

    /**
     * Remove all handlers
     */
    public final void clear() {
        synchronized (lock) {
            HandlerNode handlerNode = (HandlerNode) handlers.getTail();
            while (handlerNode != null) {
                // The previous node is read before unlinking, so the walk never relies on the
                // links of a node that may already be detached.
                final HandlerNode prev = HandlerNode.getPrev(handlerNode);
                unlink(handlerNode);
                handlerNode = prev;
            }
        }
    }

    /**
     * Unlink an handler node
     *
     * @param handlerNode the handler node to unlink
     */
    private void unlink(final HandlerNode handlerNode) {
        // Remove it now if the queue is not locked
        if (lockDepth == 0) {
            // Outside a dispatch the node is dropped at once. Inside one it is only marked, so the
            // running loop keeps valid links.
            handlers.remove(handlerNode);
            return;
        }
        // Mark the node to delete it later
        HandlerNode.setRemoved(handlerNode, true);
        ++pendingRemovals;
    }

    /**
     * Pass the command event to the current handlers, last added first
     *
     * @param event the command event
     * @return true if a handler has caught the command
     */
    public final boolean dispatch(Object event, Object[] params) {
        // Verify handlers
        synchronized (lock) {
            // Lock the queue to avoid removing the nodes
            ++lockDepth;
            // Try to catch the command
            boolean handled = false;
            // Walks from newest to oldest. A handler returning false consumes the event. Returning
            // true passes it to the next older handler.
            try {
                for (HandlerNode currentHandlerNode = (HandlerNode) handlers.getTail(); currentHandlerNode != null; currentHandlerNode = HandlerNode.getPrev(currentHandlerNode)) {
                    // Skips handlers that an earlier handler removed during this same dispatch.
                    if (!HandlerNode.isRemoved(currentHandlerNode)) {
                        if (!HandlerNode.getHandler(currentHandlerNode).handleCommand(event)) {
                            handled = true; // the handler has caught the command
                            break;
                        }
                    }
                }
            } finally {
                // Unlock the queue, even when a handler throws, and clean up it if needed
                --lockDepth;
            }
            // Only the outermost dispatch sweeps. A handler that dispatches again on the same
            // thread raises lockDepth above 1.
            if (lockDepth == 0 && pendingRemovals != 0) {
                HandlerNode currentNode = (HandlerNode) handlers.getHead();
                while (currentNode != null) {
                    if (HandlerNode.isRemoved(currentNode)) {
                        // The next node is read before removal so the sweep can continue.
                        final HandlerNode next = HandlerNode.getNext(currentNode);
                        handlers.remove(currentNode);
                        currentNode = next;
                    } else {
                        currentNode = HandlerNode.getNext(currentNode);
                    }
                }
                pendingRemovals = 0;
            }

            return handled;
        }
    }

    public final String toString() {
        final StringBuffer sb = new StringBuffer("framesHandler :");
        HandlerNode currentNode = (HandlerNode) handlers.getTail();
        while (currentNode != null) {
            final String className = (HandlerNode.getHandler(currentNode).getClass().getName());
            // Keeps the text after the last dot, so "unnamed.MainMenu" gives "MainMenu". With no
            // dot, lastIndexOf returns -1 and the whole name is kept.
            sb.append("\n > ").append(className.substring(className.lastIndexOf('.') + 1));
            currentNode = HandlerNode.getPrev(currentNode);
        }
        return sb.toString();
    }
}
