/*
 * Calls the shared engine's prefetchData on an AsyncTask worker thread and returns its result as
 * the task's result.
 */
package hk.garlevel.coocall;

import android.os.AsyncTask;

final class BackgroundLoadTask extends AsyncTask<Object, Object, Object> {
  private UCallActivity activity;

  BackgroundLoadTask(UCallActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return UCallApplication.getEngine().prefetchData();
  }
}
