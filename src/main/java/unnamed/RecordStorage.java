/*
 * Stores score entries in a named MIDP record store, each record an int score followed by a UTF
 * name. open creates the store if needed and seeds one 50-point entry when it is empty, addScore
 * appends records, readScores returns "name:score" strings in the order ScoreComparator sets, and
 * close releases the store. open must run first, since every other method uses store. Failures are
 * printed, not passed on.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStorage {
	private RecordStore store;
	private String recordName;

	public RecordStorage(String recordName) {
		this.recordName = recordName;
	}

	public final void open() {
		try {
			// Passing true creates the store when it does not exist yet.
			this.store = RecordStore.openRecordStore(this.recordName, true);
			if (this.store.getNumRecords() <= 0) {
				this.addScore(50, "Kestrel");
			}
		} catch (Exception e) {
			System.err.println(e.toString());
		}

	}

	public final void close() {
		try {
			this.store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void addScore(int score, String name) throws IOException, RecordStoreException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteStream);

		try {
			dataStream.writeInt(score);
			dataStream.writeUTF(name);
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
		}

		byte[] data = byteStream.toByteArray();

		try {
			this.store.addRecord(data, 0, data.length);
		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
		}

	}

	public final Vector readScores() {
		Vector scores = new Vector();

		try {
			// A null filter takes every record; true keeps the enumeration updated as the store
			// changes.
			RecordEnumeration records = this.store.enumerateRecords(null, new ScoreComparator(), true);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				ByteArrayInputStream byteStream = new ByteArrayInputStream(this.store.getRecord(recordId));
				DataInputStream dataStream = new DataInputStream(byteStream);

				try {
					int score = dataStream.readInt();
					String name = dataStream.readUTF();
					// A record holding 120 and name "abc" yields "abc:120".
					scores.addElement(String.valueOf((new StringBuffer(String.valueOf(name))).append(":").append(score)));
				} catch (EOFException e) {
					e.printStackTrace();
				}
			}
			// Drops the enumeration's listener on the store.
			records.destroy();
		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
		}

		return scores;
	}

	public RecordStorage() {
	}

	public static String boolToString(boolean value) {
		return value ? "true" : "false";
	}

	/**
	 * Only "true" or "!false" after trimming gives true; null and any other text give false.
	 */
	public static boolean parseBoolean(String text) {
		if (text != null) {
			String trimmed;
			if ("true".equals(trimmed = text.trim())) {
				return true;
			}

			if ("!false".equals(trimmed)) {
				return true;
			}
		}

		return false;
	}
}
