/*
 * Maps clicks on five bottom buttons to MainActivity tab indexes 0 to 4, in the order dial, log,
 * contact, recharge, more. It always closes the tips drawer first, so other views only close the
 * drawer.
 */
package hk.garlevel.coocall;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
  private MainActivity activity;

  TabClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.tipsDrawer.close();
    switch (v.getId()) {
      case R.id.btn_dial: {
        activity.switchTab(0);
        break;
      }
      case R.id.btn_log: {
        activity.switchTab(1);
        break;
      }
      case R.id.btn_contact: {
        activity.switchTab(2);
        break;
      }
      case R.id.btn_recharge: {
        activity.switchTab(3);
        break;
      }
      case R.id.btn_more: {
        activity.switchTab(4);
        break;
      }
      default: {
        break;
      }
    }
  }
}
