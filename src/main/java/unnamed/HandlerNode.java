/*
 * Holds one frame of the handler queue as a doubly linked list node, with instance link accessors
 * for ListNode and static accessors for package code.
 */
package unnamed;

/**
 * Node of the {@link HandlerQueue} list: one frame and its removal mark.
 */
final class HandlerNode implements ListNode {

    private final CommandListener2 handler;
    /**
     * Only a mark: setting it through setRemoved leaves previous and next untouched.
     */
    private boolean removed;
    private ListNode previous;
    private ListNode next;

    HandlerNode(HandlerQueue queue, CommandListener2 handler) {
        this.handler = handler;
    }

    public ListNode getPrevious() {
        return previous;
    }

    public ListNode getNext() {
        return next;
    }

    public void setPrevious(ListNode previous) {
        this.previous = previous;
    }

    public void setNext(ListNode next) {
        this.next = next;
    }

    /**
     * These casts assume the neighbours are HandlerNodes; another ListNode linked here would throw
     * ClassCastException.
     */
    static HandlerNode getNext(HandlerNode node) {
        return (HandlerNode) node.next;
    }

    static HandlerNode getPrev(HandlerNode node) {
        return (HandlerNode) node.previous;
    }

    static CommandListener2 getHandler(HandlerNode node) {
        return node.handler;
    }

    static boolean isRemoved(HandlerNode node) {
        return node.removed;
    }

    static void setRemoved(HandlerNode node, boolean removed) {
        node.removed = removed;
    }
}
