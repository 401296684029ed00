package unnamed;

import java.util.Vector;

public final class TileUtil {

    /**
     * Whether a Tile with the given id is in the Vector.
     */
    public static boolean contains(Vector tiles, int tileId) {
        for (int i = 0; i < tiles.size(); i++) {
            // Every element must be a Tile; the first match ends the search.
            if (((Tile) tiles.elementAt(i)).getTileId() == tileId) {
                return true;
            }
        }
        return false;
    }
}
