/*
 * Every five seconds, while the tips drawer is closed and still and tip titles exist, switches the
 * banner between the logo text and the next tip title, advancing the shared pendingPage index. It
 * then re-posts itself on uiHandler, so a single post keeps it running.
 */
package hk.garlevel.coocall;

import android.view.View;

final class AdRotationTask implements Runnable {
  private MainActivity activity;

  AdRotationTask(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    if (!activity.tipsDrawer.isOpened() && !activity.tipsDrawer.isMoving() && activity.tipTitles != null
        && activity.tipTitles.length != 0) {
      if (activity.tipsLoaded) {
        activity.logoText.setVisibility(View.GONE);
        activity.tipsTitle.setVisibility(View.VISIBLE);
        activity.tipsTitle.setText(activity.tipTitles[activity.pendingPage]);
        MainActivity.startTitleAnimation(activity.tipsTitle);
        // Wraps around: with 3 titles, index 2 steps to 0.
        activity.pendingPage = (activity.pendingPage + 1) % activity.tipTitles.length;
      } else {
        activity.logoText.setVisibility(View.VISIBLE);
        activity.tipsTitle.setText("酷拨电话");
        activity.tipsTitle.setVisibility(View.GONE);
      }
      activity.tipsLoaded = !activity.tipsLoaded;
    }
    activity.uiHandler.postDelayed(this, 5000);
  }
}
