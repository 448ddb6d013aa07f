/*
 * Checks the feedback form on click and submits it. Without a network it shows the no-network
 * dialog. It then requires non-blank text and one of two checked categories. If all checks pass,
 * it starts a FeedbackSubmitTask with the category and text, unless the engine reports a
 * submission already in progress. Each failed check shows a message and stops.
 */
package hk.garlevel.coocall;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;
import hk.garlevel.ucall.view.ToastHelper;

final class FeedbackClickListener implements View.OnClickListener {
  private FeedbackDialogListener owner;

  private final EditText editText;

  private final RadioButton firstRadio;

  private final RadioButton secondRadio;

  FeedbackClickListener(FeedbackDialogListener feedbackDialogListener, EditText editText,
      RadioButton firstRadio, RadioButton secondRadio) {
    this.owner = feedbackDialogListener;
    this.editText = editText;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
  }

  @Override
  public final void onClick(View v) {
    if (!Tools.isNetworkConnected()) {
      NoNetworkDialog.show(owner.activity);
      return;
    }
    // The text is trimmed, so text made only of spaces counts as empty.
    String content = editText.getText().toString().trim();
    if (content.length() == 0) {
      ToastHelper.show(owner.activity, R.string.feedbacknull);
    } else {
      // The category sent is the checked button's label text, not an index. The first button wins
      // if both report checked.
      String type = null;
      if (firstRadio.isChecked()) {
        type = firstRadio.getText().toString();
      } else if (secondRadio.isChecked()) {
        type = secondRadio.getText().toString();
      } else {
        ToastHelper.show(owner.activity, "请选择意见类别", Toast.LENGTH_LONG);
        return;
      }
      // Prevents overlapping submissions. The new task replaces any earlier task reference stored
      // on the activity.
      if (UCallApplication.getEngine().isSubmitting()) {
        ToastHelper.show(owner.activity, R.string.submiting);
      } else {
        owner.activity.feedbackTask = new FeedbackSubmitTask(owner.activity);
        owner.activity.feedbackTask.execute(new String[] { type, content });
      }
    }
  }
}
