/*
 * Counts down a number in a dialog label once per second, reading and decrementing MainActivity's
 * countdownSeconds. It re-posts the runnable held in activity.noticeCountdown rather than itself.
 * After 0 is shown, it clears that field and dismisses the dialog.
 */
package hk.garlevel.coocall;

import android.widget.TextView;

import hk.garlevel.ucall.view.CustomDialog;

final class CountdownTask implements Runnable {
  private final TextView label;

  private final CustomDialog dialog;

  private MainActivity activity;

  CountdownTask(MainActivity activity, TextView label, CustomDialog dialog) {
    this.activity = activity;
    this.label = label;
    this.dialog = dialog;
  }

  /**
   * Shows countdownSeconds as two digits, e.g. 7 as "07", then counts down; after showing 0 it
   * drops to -1 and dismisses the dialog.
   */
  @Override
  public final void run() {
    if (activity.countdownSeconds < 10) {
      label.setText("0" + activity.countdownSeconds);
    } else {
      label.setText(new StringBuilder(String.valueOf(activity.countdownSeconds)).toString());
    }
    activity.countdownSeconds--;
    if (activity.countdownSeconds < 0) {
      activity.uiHandler.removeCallbacks(activity.noticeCountdown);
      activity.noticeCountdown = null;
      dialog.dismiss();
    } else {
      // A null noticeCountdown, as the cancel listener leaves it, ends the cycle without
      // dismissing the dialog here.
      if (activity.noticeCountdown != null) {
        activity.uiHandler.postDelayed(activity.noticeCountdown, 1000);
      }
    }
  }
}
