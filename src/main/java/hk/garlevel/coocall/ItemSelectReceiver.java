/*
 * On a broadcast, closes the tips drawer and switches MainActivity to the tab index in the "item"
 * extra, or 0 when the extra is absent. It does nothing while tabHost is null.
 */
package hk.garlevel.coocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ItemSelectReceiver extends BroadcastReceiver {
  private MainActivity activity;

  ItemSelectReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (activity.tabHost != null) {
      activity.tipsDrawer.close();
      int position = intent.getIntExtra("item", 0);
      activity.switchTab(position);
    }
  }
}
