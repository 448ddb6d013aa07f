package hk.garlevel.coocall;

import android.os.AsyncTask;

import hk.garlevel.ucall.data.CallLogDatabase;
import hk.garlevel.ucall.data.CallLogEntry;

import java.util.List;

public final class CallLogLoadTask extends AsyncTask<Object, Object, Object> {
  private CallLogActivity activity;

  public CallLogLoadTask(CallLogActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    // Runs on a worker thread; the list replaces callLogs only in onPostExecute, just before the
    // adapter is notified.
    return CallLogDatabase.loadCallLogs(activity.callType);
  }

  @Override
  protected final void onPostExecute(Object result) {
    super.onPostExecute(result);
    activity.callLogs = (List<CallLogEntry>) result;
    activity.adapter.notifyDataSetChanged();
    // The empty-list text is set only once loading finishes.
    activity.emptyView.setText(activity.getResources().getString(R.string.call_log_empty));
  }
}
