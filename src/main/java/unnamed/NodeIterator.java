package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Walks the nodes of a list that have a nonzero score, highest score first.
 */
public final class NodeIterator implements Enumeration {

    private final Vector nodes;
    /**
     * Starts at zero, the node with the highest score.
     */
    private int index;

    public NodeIterator(NodeList list, NodeScorer scorer) {
        nodes = list.nodesSortedBy(scorer);
    }

    public boolean hasMoreElements() {
        return index < nodes.size();
    }

    public Object nextElement() {
        // Past the end, elementAt throws ArrayIndexOutOfBoundsException, so call hasMoreElements
        // first.
        return nodes.elementAt(index++);
    }
}
