/*
 * Keeps the recordings in one SQLite table through SQLiteOpenHelper, which calls onCreate to build
 * the table the first time the database is opened. Insert and update both build their row through
 * values, so they write the same five text columns, while SQLite assigns id itself on insert.
 * Update and delete pick the row by that id, and getAllCursor returns every row in a cursor the
 * caller must close.
 */
package voicerecorder.smobiles.com.smobilevoicerecorder.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved recordings, one row each in the records table.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "SmobileVoiceRecorder.db";
    public static final String RECORDS_TABLE_NAME = "records";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "id integer primary key" makes id the rowid alias, so SQLite assigns it when an insert
        // leaves it out.
        db.execSQL("create table " + RECORDS_TABLE_NAME + " (id integer primary key, recName text, "
                + "recPath text, recDate text, recDesc text, recTitle text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema.
    }

    public void insertRecord(String recName, String recPath, String recDate, String recDesc, String recTitle) {
        getWritableDatabase().insert(RECORDS_TABLE_NAME, null, values(recName, recPath, recDate, recDesc, recTitle));
    }

    public void updateRecord(int id, String recName, String recPath, String recDate, String recDesc, String recTitle) {
        // The id is bound as a string argument. An id with no row changes nothing and raises no
        // error.
        getWritableDatabase().update(RECORDS_TABLE_NAME, values(recName, recPath, recDate, recDesc, recTitle),
                "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteRecord(int id) {
        getWritableDatabase().delete(RECORDS_TABLE_NAME, "id = ?", new String[]{String.valueOf(id)});
    }

    public Cursor getAllCursor() {
        return getReadableDatabase().rawQuery("select * from " + RECORDS_TABLE_NAME, null);
    }

    /**
     * id is left out, so an update keeps a row's id and an insert lets SQLite assign one.
     */
    private ContentValues values(String recName, String recPath, String recDate, String recDesc, String recTitle) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("recName", recName);
        contentValues.put("recPath", recPath);
        contentValues.put("recDate", recDate);
        contentValues.put("recDesc", recDesc);
        contentValues.put("recTitle", recTitle);
        return contentValues;
    }
}
