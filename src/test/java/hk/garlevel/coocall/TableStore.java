/*
 * Serves one SQLite table through a content provider for a given authority, so the app can query,
 * insert into and delete from it as it would a phone store. install creates the table from a
 * column list. add and insert store rows, and every insert or delete notifies the single changed
 * URI, which lets the app's observers react.
 */
package hk.garlevel.coocall;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * A system store (call log, contacts) as the tests give it to the app: one table that the content
 * resolver queries, fills and empties as the phone's provider would, announcing each change.
 */
public class TableStore extends ContentProvider {
    private SQLiteDatabase db;
    /**
     * The URI every insert and delete announces, whatever URI the caller used.
     */
    private Uri changed;

    /** Installs an empty store for the authority; its table has _id and the given columns. */
    public static TableStore install(String authority, Uri changed, String columns) {
        TableStore store = Robolectric.setupContentProvider(TableStore.class, authority);
        // The column text is pasted into the SQL as is: "number text, date integer" yields t(_id,
        // number, date).
        store.db.execSQL("create table t(_id integer primary key autoincrement, " + columns + ")");
        store.changed = changed;
        return store;
    }

    /** Adds a row, as the phone does (column, value, column, value...); returns its id. */
    public long add(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2)
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        // Going through insert makes the change announcement fire; the row id is read back from
        // the URI that insert returns.
        return ContentUris.parseId(insert(changed, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Selection, arguments and order pass straight to SQLite, and the uri is ignored.
        return db.query("t", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, in which case the returned URI ends in -1.
        long id = db.insert("t", null, values);
        getContext().getContentResolver().notifyChange(changed, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = db.delete("t", selection, args);
        getContext().getContentResolver().notifyChange(changed, null);
        return n;
    }

    @Override
    public boolean onCreate() {
        // An in-memory database, created here because install needs db right after setup.
        db = SQLiteDatabase.create(null);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
