/*
 * Opens ucalltips.db under the application context at schema version 2 and defines the single tips
 * table.
 */
package hk.garlevel.ucall.data;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hk.garlevel.coocall.UCallApplication;

public final class TipsDbHelper extends SQLiteOpenHelper {

    public TipsDbHelper() {
        // Raising the version number makes the next open run onUpgrade. UCallApplication.instance
        // must be set before this constructor runs.
        super(UCallApplication.instance, "ucalltips.db", null, 2);
    }

    @Override
    public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
        // _id is the row id that TipsDao.insertRow returns; tipid has no unique constraint, so
        // several rows may share one.
        sqLiteDatabase.execSQL("create table if not exists tips (_id integer primary key autoincrement,tipid varchar2(20),tipupdateid varchar2(20),operate varchar2(20),isopen int(2),title varchar2(50),content varchar2(500))");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        // Drops instead of migrating, so an upgrade discards all stored tips and starts with an
        // empty table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tips");
        this.onCreate(sqLiteDatabase);
    }
    
}
