/*
 * Persists a counter and nine integer scores in two record stores, each value written as one
 * four-byte int per record. The constructor opens or creates both stores, seeding the counter with
 * 0 and nine zero scores when a store is empty; later calls read or overwrite records 1 to 9 by
 * id. Every failure is swallowed, so callers get zeros or unchanged records rather than errors.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class ScoreStore {

    private RecordStore countStore;
    private RecordStore pastStore;
    RecordEnumeration countEnum;
    RecordEnumeration pastEnum;

    public ScoreStore() {
        pastStore = null;
        pastEnum = null;
        try {
            countStore = RecordStore.openRecordStore("counter",
                         true);
            countEnum = countStore.enumerateRecords(null,
                        null, true);
            if (!countEnum.hasNextElement()) {
                saveCounter(0,0);
            }
            pastStore = RecordStore.openRecordStore(
                                  "pastrec", true);
            pastEnum = pastStore.enumerateRecords(null,
                       null, true);
            if (!pastEnum.hasNextElement())
                initPastRecords();
	    else
            loadScores();
         } catch (Exception e) {
         }
}
private void initPastRecords() {
	try {
	for (int i = 0; i < 9; i++) {
		ByteArrayOutputStream byteArray =
			new ByteArrayOutputStream();
		DataOutputStream dataOut = new
			DataOutputStream(byteArray);
		dataOut.writeInt(0);
		byte[] data = byteArray.toByteArray();
		pastStore.addRecord(data,0,data.length);
		byteArray.close(); 
		dataOut.flush();
		}
	}
	catch (Exception e) {
	}
}
public void saveScores(int[] score) {
	try {
	for (int i = 0; i < 9; i++) {
		ByteArrayOutputStream byteArray =
			new ByteArrayOutputStream();
		DataOutputStream dataOut = new
			DataOutputStream(byteArray);
		dataOut.writeInt(score[i]);
		byte[] data = byteArray.toByteArray();
			// Record ids start at 1, so score[i] goes to record i+1; a shorter array stops the
			// loop at the exception, leaving the later records unchanged.
			pastStore.setRecord(i+1,data,0,data.length);
		byteArray.close(); 
		dataOut.flush();
		}
	}
	catch (Exception e) {
	}
}
public int[] loadScores() {
	int[] score = new int[9];
	try {
	for (int i = 0; i < 9; i++) {
		ByteArrayInputStream byteArray=new
			ByteArrayInputStream(pastStore.getRecord(i+1));
		DataInputStream dataIn = new DataInputStream(byteArray);
		score[i] = dataIn.readInt();
		}
	}
	catch (Exception e) {
	}
	// A missing or short record ends the loop, leaving that slot and the later ones at 0.
	return score;
}
public void saveCounter (int counter,int record) {
	try {
	ByteArrayOutputStream byteArray =
		new ByteArrayOutputStream();
	DataOutputStream dataOut =
		new DataOutputStream(byteArray);

	dataOut.writeInt(counter);
	byte[] data = byteArray.toByteArray();
	// Passing 0 appends a new record, which the constructor does only to seed an empty store;
	// passing 1 overwrites record 1; any other value writes nothing.
	switch (record) {
		case 0:
			countStore.addRecord(data,0,data.length);
		break;
		case 1:
			countStore.setRecord(1,data,0,data.length);
		break;
	}
	byteArray.close(); 
	dataOut.flush();
	}
	catch (Exception e) {
	}	
}
public void closeStores() {
	try {
	countStore.closeRecordStore();
	pastStore.closeRecordStore();
	}
	catch (Exception e) {
	}
}
}
