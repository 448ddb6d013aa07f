/*
 * Runs the shared engine's prefetchData on an AsyncTask worker thread and returns the result as
 * the task's result. No UI-thread step is defined.
 */
package hk.garlevel.coocall;

import android.os.AsyncTask;

final class DataPrefetchTask extends AsyncTask<Object, Object, Object> {
  private MainActivity activity;

  DataPrefetchTask(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return UCallApplication.getEngine().prefetchData();
  }
}
