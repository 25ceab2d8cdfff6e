package voicerecorder.smobiles.com.smobilevoicerecorder.util;

import java.util.ArrayList;

import voicerecorder.smobiles.com.smobilevoicerecorder.model.Record;

/**
 * Holds the recordings list that the record page loads and the recordings page shows.
 */
public class Singleton {
    private static Singleton instance;
    /**
     * The list is final and refilled rather than replaced, so an adapter holding it keeps seeing
     * the latest records.
     */
    private final ArrayList<Record> recordArrayList = new ArrayList<Record>();

    /**
     * One instance per process, made on first use.
     */
    public static Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }

    public ArrayList<Record> getRecordArrayList() {
        return recordArrayList;
    }

    /**
     * Copies the records into the one shared list, so an adapter built on that list counts the
     * records of the latest load.
     */
    public void setRecordArrayList(ArrayList<Record> recordArrayList) {
        this.recordArrayList.clear();
        this.recordArrayList.addAll(recordArrayList);
    }
}
