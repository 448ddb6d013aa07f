/*
 * When a dialog is cancelled, stops the countdown by removing its pending callback and clearing
 * noticeCountdown. CountdownTask then neither runs again nor re-posts itself.
 */
package hk.garlevel.coocall;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
  private MainActivity activity;

  DialogCancelListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    if (activity.noticeCountdown != null) {
      activity.uiHandler.removeCallbacks(activity.noticeCountdown);
      activity.noticeCountdown = null;
    }
  }
}
