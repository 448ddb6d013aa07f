/*
 * When the tips drawer opens, shows the logo instead of the tip title and selects the pager page
 * of the title last shown, which is the one before pendingPage.
 */
package hk.garlevel.coocall;

import android.view.View;

import hk.garlevel.ucall.view.OnDrawerOpenListener;

final class AdSwitchCallback implements OnDrawerOpenListener {
  private MainActivity activity;

  AdSwitchCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDrawerOpened() {
    activity.logoText.setVisibility(View.VISIBLE);
    activity.tipsTitle.setVisibility(View.GONE);
    // A pendingPage of 0 means the title just shown was the last one, so the page wraps to
    // dotCount - 1.
    if (activity.pendingPage == 0 && activity.dotCount > 0) {
      MainActivity.selectTipPage(activity, activity.dotCount - 1, false);
    } else {
      MainActivity.selectTipPage(activity, activity.pendingPage - 1, false);
    }
    activity.tipsLoaded = true;
    activity.tipsPager.invalidate();
  }
}
