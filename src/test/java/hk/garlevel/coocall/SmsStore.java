/*
 * Gives the app a content provider under the authority "sms" whose inbox a test fills with
 * receive. Each received message is put at the head of the list and an inbox change is announced,
 * so an observing app can query again. Every query returns the whole inbox and is recorded in
 * given for later checks.
 */
package hk.garlevel.coocall;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's SMS store (content://sms) as the tests give it to the app: messages put in the inbox
 * are listed newest first and their arrival is announced on content://sms/.
 */
public class SmsStore extends ContentProvider {
    /**
     * Rows of {date, body}, kept newest first because receive inserts at index 0.
     */
    private final List<Object[]> inbox = new ArrayList<Object[]>();
    /** Every cursor the store has given. */
    public final List<Cursor> given = new ArrayList<Cursor>();

    /** Installs an empty store and returns it. */
    public static SmsStore install() {
        // Registers the provider for the authority "sms", so the app's resolver reaches this
        // object.
        return Robolectric.setupContentProvider(SmsStore.class, "sms");
    }

    /** A message arrives in the inbox now. */
    public void receive(String body) {
        // The date is the current time in milliseconds, stored as a string, which is what the date
        // column returns.
        inbox.add(0, new Object[] { String.valueOf(System.currentTimeMillis()), body });
        getContext().getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The uri, projection, selection and order are ignored: every query returns all inbox rows
        // in the columns date and body, and an empty inbox gives an empty cursor.
        MatrixCursor cursor = new MatrixCursor(new String[] { "date", "body" });
        for (Object[] row : inbox)
            cursor.addRow(row);
        // Each cursor is recorded before it is returned, so a test can inspect what the app was
        // handed.
        given.add(cursor);
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
