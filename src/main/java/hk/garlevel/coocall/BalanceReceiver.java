/*
 * On each broadcast it receives, reads the balance from the engine's account store and shows it in
 * moneyText with two decimals.
 */
package hk.garlevel.coocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.DecimalFormat;

final class BalanceReceiver extends BroadcastReceiver {
  private MainActivity activity;

  BalanceReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    DecimalFormat format = new DecimalFormat("###0.00");
    // The stored value is divided by 100, so 1234 shows as ￥12.34元 and 5 shows as ￥0.05元.
    String balance = format.format(activity.engine.getAccountStore().getCbMoney() / 100f);
    activity.moneyText.setText("￥" + balance + "元");
  }
}
