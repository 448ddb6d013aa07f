/*
 * Maps a CallRecord onto the calllog columns and inserts or updates that row. Each call opens the
 * database through CallLogDatabase and closes it in a finally block, so the connection is released
 * even when the write throws.
 */
package hk.garlevel.ucall.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;

/**
 * Writes CallRecords to the app's calllog table. Every record is an outgoing call-back, so its
 * type is CallLog.Calls.OUTGOING_TYPE and the call log screen lists it with the system calls.
 */
public final class CallRecordDao {

    private static ContentValues toValues(CallRecord record) {
        ContentValues values = new ContentValues();
        values.put("number", record.phoneNumber);
        values.put("name", record.name);
        // The type column is fixed here rather than taken from the record, which has no type
        // field.
        values.put("type", CallLog.Calls.OUTGOING_TYPE);
        values.put("starttime", record.startTime);
        values.put("endtime", record.endTime);
        values.put("lastupdatetime", record.lastUpdateTime);
        values.put("callcount", record.callCount);
        values.put("duration", record.duration);
        values.put("state", record.state);
        return values;
    }

    /** Returns the new row id, or -1 when the insert fails. */
    public static int insert(CallRecord record) {
        SQLiteDatabase db = CallLogDatabase.openDatabase();
        try {
            // SQLiteDatabase.insert returns a long row id, or -1 on failure, and the cast to int
            // keeps that -1.
            return (int) db.insert("calllog", null, toValues(record));
        } finally {
            db.close();
        }
    }

    /** Updates the row with the record's id; true when a row was changed. */
    public static boolean update(CallRecord record) {
        SQLiteDatabase db = CallLogDatabase.openDatabase();
        try {
            // update returns the number of changed rows, and comparing it with 0 turns that count
            // into the result.
            return db.update("calllog", toValues(record), "_id = ?", new String[] { "" + record.id }) > 0;
        } finally {
            db.close();
        }
    }
}
