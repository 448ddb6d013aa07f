/*
 * loadCallLogs reads both sources into one list of CallLogEntry values, applying the same type
 * filter to each. It then sorts the list by CallLogEntry's natural ordering. openDatabase is the
 * only place the app table's schema is declared, and each call returns a new handle that the
 * caller must close.
 */
package hk.garlevel.ucall.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;

import hk.garlevel.coocall.UCallApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The call log the call log screen shows: the app's own calllog table (call-back calls, storage
 * type 0) merged with the system call log (storage type 1), newest first.
 */
public final class CallLogDatabase {

    /**
     * Opens the app's database for writing. The table is created on every open, because clearing
     * the whole log drops it.
     */
    public static SQLiteDatabase openDatabase() {
        // openOrCreateDatabase creates the file on first use, and CREATE TABLE IF NOT EXISTS
        // leaves an existing table and its rows alone.
        SQLiteDatabase db = UCallApplication.instance.openOrCreateDatabase("ucallcalllog.db",
                Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS calllog(_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                + " name TEXT, type INTEGER, starttime INTEGER, endtime INTEGER, lastupdatetime INTEGER,"
                + " callcount TEXT, duration TEXT, state INTEGER)");
        return db;
    }

    /**
     * Loads the calls of one type: -1 all, otherwise a CallLog.Calls type (1 incoming, 2 outgoing,
     * 3 missed).
     */
    public static List<CallLogEntry> loadCallLogs(int type) {
        List<CallLogEntry> list = new ArrayList<CallLogEntry>();
        // Both tables name the column "type", as CallLog.Calls.TYPE does.
        String selection = type == -1 ? null : CallLog.Calls.TYPE + " = ?";
        // For example, type 3 gives the selection "type = ?" with argument "3", while type -1
        // passes null for both and matches every row.
        String[] args = type == -1 ? null : new String[] { "" + type };

        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query("calllog", new String[] { "_id", "number", "name", "starttime", "type", "callcount" },
                selection, args, null, null, null);
        while (cursor.moveToNext()) {
            // Columns are read by position in the projection above, so its order must stay _id,
            // number, name, starttime, type, callcount.
            list.add(new CallLogEntry(cursor.getInt(0), 0, cursor.getString(1), cursor.getString(2),
                    cursor.getLong(3), cursor.getInt(4), cursor.getLong(5)));
        }
        cursor.close();
        db.close();

        cursor = UCallApplication.instance.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
                        CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION },
                selection, args, null);
        // A content resolver query may return null; the app's own rows are still sorted and
        // returned then.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new CallLogEntry(cursor.getInt(0), 1, cursor.getString(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getInt(4), cursor.getLong(5)));
            }
            cursor.close();
        }
        Collections.sort(list);
        return list;
    }
}
