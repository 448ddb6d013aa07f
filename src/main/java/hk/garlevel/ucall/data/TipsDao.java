/*
 * Stores tips in the "tips" table of ucalltips.db through TipsDbHelper and applies server change
 * lists to it. applyChanges walks a list of TipInfo and, by each item's operate value, deletes,
 * inserts or updates rows keyed by tipid. loadTips reads every row back, and countUnread counts
 * the rows whose isopen is 0. Every method is static, and all except deleteDatabaseFile lock on
 * the class, so nested calls from applyChanges to insertRow and updateTip re-enter the same lock.
 */
package hk.garlevel.ucall.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import hk.garlevel.coocall.UCallApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method opens the database and closes it before returning, one caller at a time, as the
 * prefetch thread and the screens share it. A failed open deletes the
 * database file so the helper recreates the table on the next open.
 */
public final class TipsDao {
    /**
     * Created once when the class loads, using UCallApplication.instance as its context, so that
     * field must already be set before TipsDao is first touched.
     */
    private static TipsDbHelper tipsDbHelper;

    static {
        tipsDbHelper = new TipsDbHelper();
    }

    /**
     * Returns the new row id, or -1 when the database cannot be opened or the insert fails or
     * throws.
     */
    private static synchronized int insertRow(final ContentValues values) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = TipsDao.tipsDbHelper.getWritableDatabase();
        }
        catch (Exception ex) {
            deleteDatabaseFile();
        }
        if (writableDatabase != null) {
            try {
                long insert = writableDatabase.insert("tips", (String)null, values);
                return (insert == -1L) ? -1 : ((int)insert);
            }
            catch (Exception ex2) {
            }
            finally {
                if (writableDatabase != null) {
                    writableDatabase.close();
                }
            }
        }
        return -1;
    }

    /**
     * Rows come back in whatever order the query yields, since no ordering is requested. The
     * operate column is not copied into TipInfo. If reading throws, the rows read so far are
     * returned, possibly none.
     */
    public final static synchronized List loadTips() {
        final ArrayList<TipInfo> list = new ArrayList<TipInfo>();
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = TipsDao.tipsDbHelper.getReadableDatabase();
        }
        catch (Exception ex) {
            deleteDatabaseFile();
        }
        if (readableDatabase == null) {
            return list;
        }
        Cursor query = null;
        try {
            query = readableDatabase.query("tips", (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null);
            while (query.moveToNext()) {
                final TipInfo tipInfo = new TipInfo();
                tipInfo.tipId = query.getString(query.getColumnIndex("tipid"));
                tipInfo.tipUpdateId = query.getString(query.getColumnIndex("tipupdateid"));
                tipInfo.title = query.getString(query.getColumnIndex("title"));
                tipInfo.content = query.getString(query.getColumnIndex("content"));
                tipInfo.isOpen = query.getInt(query.getColumnIndex("isopen"));
                list.add(tipInfo);
            }
            return list;
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        finally {
            if (query != null) {
                query.close();
            }
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
        return list;
    }

    /**
     * Rewrites every listed column of all rows whose tipid equals tipInfo.tipId. No row is created
     * when none matches, and an exception during the update is caught and leaves the table
     * unchanged.
     */
    public static synchronized void updateTip(final TipInfo tipInfo) {
        final ContentValues values = new ContentValues();
        values.put("tipid", tipInfo.tipId);
        values.put("tipupdateid", tipInfo.tipUpdateId);
        values.put("operate", tipInfo.operate);
        values.put("title", tipInfo.title);
        values.put("content", tipInfo.content);
        values.put("isopen", Integer.valueOf(tipInfo.isOpen));
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = TipsDao.tipsDbHelper.getWritableDatabase();
        }
        catch (Exception ex) {
            deleteDatabaseFile();
        }
        if (writableDatabase != null) {
            try {
                writableDatabase.update("tips", values, "tipid = ?", new String[] {tipInfo.tipId});
            }
            catch (Exception ex2) {
            }
            finally {
                if (writableDatabase != null) {
                    writableDatabase.close();
                }
            }
        }
    }

    /**
     * operate is compared ignoring case: "remove" deletes every row with that tipid, "add" inserts
     * a new row even if the tipid already exists, "update" rewrites matching rows, and any other
     * value skips the item. Each item opens and closes the database on its own, so a failure on
     * one item does not stop the rest.
     */
    public final static synchronized void applyChanges(final List list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (final TipInfo tipinfo : (List<TipInfo>) list) {
            if (tipinfo.operate.equalsIgnoreCase("remove")) {
                final String tipId = tipinfo.tipId;
                SQLiteDatabase writableDatabase = null;
                try {
                    writableDatabase = TipsDao.tipsDbHelper.getWritableDatabase();
                }
                catch (Exception ex) {
                    deleteDatabaseFile();
                }
                if (writableDatabase == null) {
                    continue;
                }
                try {
                    writableDatabase.delete("tips", "tipid = ?", new String[] {tipId});
                }
                catch (Exception ex2) {
                }
                finally {
                    if (writableDatabase != null) {
                        writableDatabase.close();
                    }
                }
            }
            else if (tipinfo.operate.equalsIgnoreCase("add")) {
                final ContentValues values = new ContentValues();
                values.put("tipid", tipinfo.tipId);
                values.put("tipupdateid", tipinfo.tipUpdateId);
                values.put("operate", tipinfo.operate);
                values.put("title", tipinfo.title);
                values.put("content", tipinfo.content);
                values.put("isopen", Integer.valueOf(tipinfo.isOpen));
                insertRow(values);
            }
            else {
                if (!tipinfo.operate.equalsIgnoreCase("update")) {
                    continue;
                }
                updateTip(tipinfo);
            }
        }
    }

    /**
     * Does nothing when the file is absent. The path is built by hand as /data/data/<package
     * name>/databases/ucalltips.db.
     */
    public static void deleteDatabaseFile() {
        final File file = new File("/data/data/" + UCallApplication.instance.getPackageName().toString() + "/databases", "ucalltips.db");
        if (file.exists()) {
            file.delete();
        }
    }

    public final static synchronized int countUnread() {
        Cursor query = null;
        final SQLiteDatabase readableDatabase = TipsDao.tipsDbHelper.getReadableDatabase();
        if (readableDatabase == null) {
            return 0;
        }
        try {
            // The column has integer affinity, so SQLite converts the bound text "0" to the
            // integer 0 before comparing, and rows with isopen 0 match. A failed query returns 0.
            query = readableDatabase.query("tips", (String[])null, "isopen = ?", new String[] { "0" }, (String)null, (String)null, (String)null);
            final int count = query.getCount();
            return count;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (query != null) {
                query.close();
            }
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
        return 0;
    }
}
