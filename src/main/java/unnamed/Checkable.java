/*
 * Declares a single yes-or-no check that each implementer answers for itself.
 */
package unnamed;

public interface Checkable {
    boolean isValid();
}
