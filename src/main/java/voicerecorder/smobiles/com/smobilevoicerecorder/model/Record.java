/*
 * Holds one recording as plain strings, filled column by column from the records table by
 * RecordListFragment.loadData and handed to CustomListAdapter through the shared Singleton list.
 * Every field is a String, including id, which the table stores as an integer. A new Record has
 * null in every field until its setters run.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.model;

/**
 * One saved recording, as a row of the records table.
 */
public class Record {
    private String id;
    private String recName;
    private String recPath;
    private String recDate;
    private String recDesc;
    private String recTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecName() {
        return recName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public String getRecPath() {
        return recPath;
    }

    public void setRecPath(String recPath) {
        this.recPath = recPath;
    }

    public String getRecDate() {
        return recDate;
    }

    public void setRecDate(String recDate) {
        this.recDate = recDate;
    }

    public String getRecDesc() {
        return recDesc;
    }

    public void setRecDesc(String recDesc) {
        this.recDesc = recDesc;
    }

    public String getRecTitle() {
        return recTitle;
    }

    public void setRecTitle(String recTitle) {
        this.recTitle = recTitle;
    }
}
