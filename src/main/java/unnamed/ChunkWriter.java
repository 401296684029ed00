package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Joins chunks of bytes into one buffer.
 */
public final class ChunkWriter {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public void write(byte[] chunk) {
        buffer.write(chunk, 0, chunk.length);
    }

    public byte[] getData() {
        // Returns a new copy of everything written so far, in write order.
        return buffer.toByteArray();
    }
}
