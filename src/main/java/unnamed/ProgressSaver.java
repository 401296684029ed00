/*
 * ProgressSaver writes a BoardCanvas's state into the first record of a named RMS record store and
 * reads it back into a board. saveGame and loadGame each open the store into the shared store
 * field, do their work and close it in finally, so calls must not overlap on one instance. The
 * byte layout is fixed by saveGame's write order, which loadGame mirrors field by field, and
 * Tile.toBytes and Tile.read supply the per-tile part.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Persists and restores the full gameplay state for {@link BoardCanvas} using RMS.
 */
public final class ProgressSaver {

    /**
     * Set by openStore and used by closeStore. It is not cleared afterwards.
     */
    private RecordStore store;

    /**
     * A failure goes to the caller, which prints it; store then stays null.
     */
    private void openStore() throws RecordStoreException {
        // true creates the store on first use, so a fresh install gets an empty store rather than
        // an error.
        store = RecordStore.openRecordStore("tranhGhepRMS4", true);
    }

    private void closeStore() {
        // If openStore threw before assigning, there is nothing to close.
        if (store == null) {
            return;
        }
        try {
            store.closeRecordStore();
        } catch (RecordStoreNotOpenException exception) {
            exception.printStackTrace();
        } catch (RecordStoreException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Record layout: int cell count, then 5 bytes per tile, int level, then for each row-major
     * cell the removed and answered flags, then ints hints, moves, gameMode and flags foundAny,
     * finished. loadGame reads in this exact order. With 13 tiles and a 4x5 grid that is
     * 4+65+4+40+12+2 = 127 bytes.
     */
    public final void saveGame(BoardCanvas board) {
        int level = board.getLevel();
        boolean[][] removedGrid = board.getRemoved();
        boolean[][] answerGrid = board.getAnswered();
        int hints = board.getHints();
        int moves = board.getMoves();
        int gameMode = board.getGameMode();
        boolean foundAny = board.hasFoundAny();
        boolean finished = board.isFinished();
        int cols = board.getCols();
        int rows = board.getRows();
        Vector cells = board.getCells();

        // The whole record is built in memory first and stored as one payload.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteStream);
        try {
            openStore();
            out.writeInt(cells.size());
            for (int index = 0; index < cells.size(); index++) {
                out.write(((Tile) cells.elementAt(index)).toBytes());
            }
            out.writeInt(level);
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    out.writeBoolean(removedGrid[row][col]);
                    out.writeBoolean(answerGrid[row][col]);
                }
            }
            out.writeInt(hints);
            out.writeInt(moves);
            out.writeInt(gameMode);
            out.writeBoolean(foundAny);
            out.writeBoolean(finished);
            byte[] payload = byteStream.toByteArray();
            // Record 1 is the only record used. An existing store has it overwritten, and an empty
            // store gets its first record added, which RMS numbers 1.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, payload, 0, payload.length);
            } else {
                store.addRecord(payload, 0, payload.length);
            }
        } catch (RecordStoreNotOpenException exception) {
            exception.printStackTrace();
        } catch (RecordStoreException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            closeStore();
        }
    }

    public final BoardCanvas loadGame(BoardCanvas board) {
        try {
            openStore();
            // With no record yet, getRecord throws InvalidRecordIDException, which leads to the
            // null return at the end.
            byte[] payload = store.getRecord(1);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(payload, 0, payload.length);
            DataInputStream in = new DataInputStream(byteStream);
            int savedCellCount = in.readInt();
            Vector savedCells = new Vector(savedCellCount);
            for (int index = 0; index < savedCellCount; index++) {
                savedCells.addElement(Tile.read(in));
            }
            board.setCells(savedCells);
            int completedLevel = in.readInt();
            // startLevel runs before the grid sizes are read, because cols and rows come from the
            // board for that level. They must match the sizes used when saving for the rest of the
            // fields to line up.
            board.startLevel(completedLevel);

            int cols = board.getCols();
            int rows = board.getRows();
            boolean[][] removedGrid = new boolean[rows][cols];
            boolean[][] answerGrid = new boolean[rows][cols];
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    removedGrid[row][col] = in.readBoolean();
                    answerGrid[row][col] = in.readBoolean();
                }
            }
            int hints = in.readInt();
            int moves = in.readInt();
            int gameMode = in.readInt();
            boolean foundAny = in.readBoolean();
            boolean finished = in.readBoolean();
            board.setRemoved(removedGrid);
            board.setAnswered(answerGrid);
            board.setHints(hints);
            board.setMoves(moves);
            board.setGameMode(gameMode);
            board.setFoundAny(foundAny);
            board.select(finished, true);

            // The hint marker and help clearing are reapplied only for a save in which foundAny
            // was set.
            if (foundAny) {
                board.markHintShown(true);
                board.clearHelp(false);
            }
            return board;
        } catch (IOException exception) {
            // Read and store failures print and still return the board, filled only up to where
            // reading stopped.
            exception.printStackTrace();
            return board;
        } catch (RecordStoreNotOpenException exception) {
            exception.printStackTrace();
            return board;
        } catch (InvalidRecordIDException exception) {
            // no saved record yet
        } catch (RecordStoreException exception) {
            exception.printStackTrace();
            return board;
        } finally {
            closeStore();
        }
        // Reached only after InvalidRecordIDException, so callers get null when nothing has been
        // saved.
        return null;
    }
}
