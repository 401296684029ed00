/*
 * Tile stores a tile id and a flipped flag and serialises them as 5 bytes: a big-endian int, then
 * one boolean byte. toBytes and read must keep the same order, because ProgressSaver writes tiles
 * back to back and reads them in sequence.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Persisted board tile: the current tile id plus its flipped flag.
 */
public final class Tile {

    private int tileId;
    private boolean flipped;

    /**
     * Leaves id 0 and not flipped.
     */
    public Tile() {
    }

    public Tile(int tileId, boolean flipped) {
        this.tileId = tileId;
        this.flipped = flipped;
    }

    public final boolean isFlipped() {
        return flipped;
    }

    public final void flip(boolean flipped) {
        this.flipped = flipped;
    }

    public final int getTileId() {
        return tileId;
    }

    public final byte[] toBytes() {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteStream);
        try {
            out.writeInt(tileId);
            out.writeBoolean(flipped);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return byteStream.toByteArray();
    }

    public static Tile read(DataInputStream in) {
        // If reading fails, the tile falls back to id 1 and not flipped, or keeps the id when only
        // the flag read fails. The error is printed, not thrown.
        int tileId = 1;
        boolean flipped = false;
        try {
            tileId = in.readInt();
            flipped = in.readBoolean();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return new Tile(tileId, flipped);
    }
}
