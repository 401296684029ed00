package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads the big picture's riddle text for a tile id from /data/riddles.txt, UTF-8 text holding
 * the text for id n on line n (from 0).
 */
public final class ChunkReader {

    /**
     * Chunks split bytes, not characters, so a UTF-8 character may straddle two chunks; join them
     * before decoding.
     */
    private static final int CHUNK_SIZE = 64;

    /**
     * The bytes of line id without its line break, in chunks of at most CHUNK_SIZE bytes. A
     * missing line or file gives no chunks.
     */
    public Vector read(int id) {
        Vector chunks = new Vector();
        InputStream in = getClass().getResourceAsStream("/data/riddles.txt");
        if (in == null) {
            return chunks;
        }
        byte[] chunk = new byte[CHUNK_SIZE];
        int used = 0;
        int line = 0;
        try {
            int b;
            // The line <= id test stops reading once the wanted line has ended.
            while ((b = in.read()) != -1 && line <= id) {
                if (b == '\n') {
                    line++;
                } else if (line == id && b != '\r') {
                    chunk[used++] = (byte) b;
                    if (used == CHUNK_SIZE) {
                        chunks.addElement(chunk);
                        chunk = new byte[CHUNK_SIZE];
                        used = 0;
                    }
                }
            }
            in.close();
        } catch (IOException e) {
            // After a read error, the chunks read so far are still returned.
            e.printStackTrace();
        }
        // Only the last chunk is trimmed, so all chunks but the last hold CHUNK_SIZE bytes: 150
        // bytes give 64, 64 and 22.
        if (used > 0) {
            byte[] last = new byte[used];
            System.arraycopy(chunk, 0, last, 0, used);
            chunks.addElement(last);
        }
        return chunks;
    }

    public static void writeChunks(ChunkWriter writer, Vector chunks) {
        for (int i = 0; i < chunks.size(); i++) {
            writer.write((byte[]) chunks.elementAt(i));
        }
    }
}
