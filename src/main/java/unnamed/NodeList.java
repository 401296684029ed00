/*
 * Keeps a doubly linked list of ListNode objects with head, tail and a size count, where append
 * and remove keep both links and both ends consistent. nodesSortedBy returns the nodes as a Vector
 * ordered by a NodeScorer, and iterator wraps the list with a scorer in a NodeIterator.
 */
package unnamed;

import java.util.Vector;

public final class NodeList {
	private ListNode	head;
	private ListNode	tail;
	private int			size;

	public final ListNode getHead() {
		return head;
	}

	public final ListNode getTail() {
		return tail;
	}

	public final boolean isEmpty() {
		return head == null;
	}

	/**
	 * Nodes scoring 0 are left out; with >=, a later node goes before earlier ones of equal score,
	 * so scores 5, 3, 5 give the order third, first, second.
	 */
	public final Vector nodesSortedBy(NodeScorer scorer) {
		Vector scores = new Vector();
		Vector sortedNodes = new Vector();

		for (ListNode node = head; node != null; node = node.getNext()) {
			int score;
			if ((score = scorer.score(node)) != 0) {
				Integer boxedScore = new Integer(score);
				boolean inserted = false;

				// Keep the nodes ordered by descending score
				for (int i = 0; i < scores.size(); i++) {
					if (score >= ((Integer) scores.elementAt(i)).intValue()) {
						scores.insertElementAt(boxedScore, i);
						sortedNodes.insertElementAt(node, i);
						inserted = true;
						break;
					}
				}

				if (!inserted) {
					scores.addElement(boxedScore);
					sortedNodes.addElement(node);
				}
			}
		}

		return sortedNodes;
	}

	/**
	 * Null is ignored; the appended node's next link is cleared so it ends the list.
	 */
	public final void append(ListNode node) {
        if (node != null) {
           if (this.head == null) {
              this.tail = node;
              this.head = node;
              node.setPrevious(null);
              this.size = 1;
           } else {
              node.setPrevious(this.tail);
              this.tail.setNext(node);
              this.tail = node;
              ++this.size;
           }

           node.setNext(null);
        }

	}

	/**
	 * Looks up target by identity first, so a node not in this list changes nothing, size
	 * included.
	 */
	public final void remove(ListNode target) {
        ListNode node;
        for(node = this.head; node != null; node = node.getNext()) {
           if (node == target) {
              break;
           }
        }

        if (node != null) {
           if (node == this.head) {
              this.head = node.getNext();
           }

           if (node == this.tail) {
              this.tail = node.getPrevious();
           }

           if (node.getPrevious() != null) {
              node.getPrevious().setNext(node.getNext());
           }

           if (node.getNext() != null) {
              node.getNext().setPrevious(node.getPrevious());
              node.setNext(null);
           }

           node.setPrevious(null);
           --this.size;
        }

	}

	/**
	 * Walks the nodes clearing their previous links, then drops both ends.
	 */
	public final void clear() {
		for (ListNode node = head; node != null; node = node.getNext()) {
			node.setPrevious(null);
		}

		head = null;
		tail = null;
		size = 0;
	}

	public final NodeIterator iterator(NodeScorer scorer) {
		return new NodeIterator(this, scorer);
	}

	// Static access to the head node of a list
	static ListNode headOf(NodeList list) {
		return list.head;
	}
}
