/*
 * Declares a single scoring hook that maps any object to an int.
 */
package unnamed;

public interface NodeScorer {

    public  int score(Object pObject);

}
