/*
 * On click, dismisses the dialog and deletes call-log data for the entry it was built with. The
 * target is the app's calllog table, the system call log, or both. It then reloads the list for
 * the owner adapter's activity and refreshes the adapter. The database is opened and closed within
 * the one click.
 */
package hk.garlevel.coocall;

import android.content.ContentResolver;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;
import android.view.View;

import hk.garlevel.ucall.data.CallLogDatabase;
import hk.garlevel.ucall.data.CallLogEntry;
import hk.garlevel.ucall.view.CustomDialog;

final class ClearCallLogClickListener implements View.OnClickListener {
  private ConfirmDeleteListener owner;

  private final CustomDialog dialog;

  private final CallLogEntry entry;

  ClearCallLogClickListener(ConfirmDeleteListener owner, CustomDialog dialog, CallLogEntry entry) {
    this.owner = owner;
    this.dialog = dialog;
    this.entry = entry;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    int callId = entry.getId();
    int mode = entry.getStorageType();
    // Starts as null so that the finally block closes only a database that was actually opened.
    SQLiteDatabase database = null;
    try {
      database = CallLogDatabase.openDatabase();
      if (database != null) {
        ContentResolver resolver = UCallApplication.instance.getContentResolver();
        // -1 clears everything; otherwise delete one entry from the app table or the system log
        if (callId == -1) {
          database.execSQL("DROP TABLE IF EXISTS calllog");
          resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
        } else if (mode == 0) {
          database.delete("calllog", "_id = ?",
              new String[] { callId + "" });
        } else {
          resolver
              .delete(CallLog.Calls.CONTENT_URI, "_id = ?", new String[] { callId + "" });
        }
      }
    } catch (SQLException ex) {
      // A failed statement is only printed. The list is reloaded below either way.
      ex.printStackTrace();
    } finally {
      if (database != null) {
        database.close();
      }
    }
    // Reloads for the current callType and resets openRow to -1 before the adapter
    // refreshes.
    owner.adapter.activity.callLogs = CallLogDatabase.loadCallLogs(owner.adapter.activity.callType);
    owner.adapter.activity.openRow = -1;
    owner.adapter.activity.adapter.notifyDataSetChanged();
  }
}
