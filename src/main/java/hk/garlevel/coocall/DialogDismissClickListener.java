/*
 * Click handler that closes the owner activity's feedbackDialog and does nothing else, so no
 * feedback task is started.
 */
package hk.garlevel.coocall;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
  private FeedbackDialogListener owner;

  DialogDismissClickListener(FeedbackDialogListener feedbackDialogListener) {
    this.owner = feedbackDialogListener;
  }

  @Override
  public final void onClick(View v) {
    owner.activity.feedbackDialog.dismiss();
  }
}
