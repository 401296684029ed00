/*
 * AttributeEntry holds one key/value attribute as a node in a doubly linked ListNode chain. It
 * stores the key lower-cased and keeps the value as raw text until the first getValue converts and
 * caches it.
 */
package unnamed;

public final class AttributeEntry implements ListNode {

    private final String key;
    private String rawValue;
    private Object value;
    private AttributeEntry next;
    private AttributeEntry previous;

    public AttributeEntry(String key, String rawValue) {
        // A null key throws NullPointerException here. Keys that differ only in case end up equal.
        this.key = key.toLowerCase();
        this.rawValue = rawValue;
    }

    public final ListNode getPrevious() {
        return previous;
    }

    public final ListNode getNext() {
        return next;
    }

    public final void setPrevious(ListNode previous) {
        this.previous = (AttributeEntry) previous;
    }

    public final void setNext(ListNode next) {
        this.next = (AttributeEntry) next;
    }

    public final String getKey() {
        return key;
    }

    // converts the raw text lazily on first access
    public final Object getValue() {
        // A non-null rawValue marks the value as not yet converted. Once it is cleared, later
        // calls return the cached value, even if the conversion produced null.
        if (rawValue != null) {
            value = org.kalmeo.kuix.core.a.a_3().a_3(key, rawValue);
            rawValue = null;
        }
        return value;
    }

    public final AttributeEntry copy() {
        // Links are not copied, and an unconverted entry stays unconverted in the copy until its
        // own first getValue.
        AttributeEntry copy = new AttributeEntry(key, rawValue);
        copy.value = value;
        return copy;
    }
}
