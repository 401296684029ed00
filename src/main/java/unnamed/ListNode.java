package unnamed;

/**
 * A node of a {@link NodeList}: the node itself holds its links.
 */
public interface ListNode {

    /**
     * A node holds one pair of links, so it can sit in one list at a time.
     */
    ListNode getPrevious();

    ListNode getNext();

    void setPrevious(ListNode previous);

    void setNext(ListNode next);
}
