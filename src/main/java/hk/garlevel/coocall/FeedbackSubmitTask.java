/*
 * Sends feedback through the engine on a worker thread while the activity shows its dialog with id
 * 4. That dialog is removed on both completion and cancellation. When the result is "success", the
 * feedback dialog is also closed. Any non-null response has its desc text shown as a long toast. A
 * null result shows nothing.
 */
package hk.garlevel.coocall;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.ucall.api.FeedbackResponse;
import hk.garlevel.ucall.view.ToastHelper;

final class FeedbackSubmitTask extends AsyncTask<String, Object, Object> {
  private MoreActivity activity;

  FeedbackSubmitTask(MoreActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(String... params) {
    // params[0] is the category and params[1] the text, in the order FeedbackClickListener passes
    // them.
    return UCallApplication.getEngine().submitFeedback(params[0], params[1]);
  }

  @Override
  protected final void onCancelled() {
    super.onCancelled();
    activity.removeDialog(4);
  }

  @Override
  protected final void onPostExecute(Object result) {
    super.onPostExecute(result);
    activity.removeDialog(4);
    FeedbackResponse response = (FeedbackResponse) result;
    if (response != null) {
      if ("success".equals(response.result) && activity.feedbackDialog != null) {
        activity.feedbackDialog.dismiss();
      }
      ToastHelper.show(activity, response.desc, Toast.LENGTH_LONG);
    }
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    activity.showDialog(4);
  }
}
