package hk.garlevel.coocall;

import android.os.AsyncTask;

import hk.garlevel.ucall.data.CallLogDatabase;

public final class CallLogLoadTask extends AsyncTask<Object, Object, Object> {
  private CallLogActivity activity;

  public CallLogLoadTask(CallLogActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... arg0) {
    // Runs on a worker thread and replaces callLogs; the adapter is notified only in
    // onPostExecute.
    activity.callLogs = CallLogDatabase.loadCallLogs(activity.selectedIndex);
    return null;
  }

  @Override
  protected final void onPostExecute(Object result) {
    super.onPostExecute((Integer) result);
    activity.adapter.notifyDataSetChanged();
    // The empty-list text is set only once loading finishes.
    activity.emptyView.setText(activity.getResources().getString(R.string.call_log_empty));
  }
}
