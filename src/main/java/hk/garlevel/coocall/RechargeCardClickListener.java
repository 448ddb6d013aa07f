/*
 * Opens RechargeChildActvity for the tapped payment row and passes a code in the "cardtype" extra.
 * The code is 1 to 4 for the four card rows and 5 for the row handled through AlipayHelper.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actrecharge.RechargeChildActvity;
import hk.garlevel.ucall.pay.AlipayHelper;

final class RechargeCardClickListener implements View.OnClickListener {
  private RechargeActivity activity;

  RechargeCardClickListener(RechargeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    int cardType = 0;
    switch (v.getId()) {
      case R.id.linear_mobile: { // 移动卡
        cardType = 1;
        break;
      }
      case R.id.linear_unicom: { // 联通卡
        cardType = 2;
        break;
      }
      case R.id.linear_telecom: { // 电信卡
        cardType = 3;
        break;
      }
      case R.id.linear_ucall: {
        cardType = 4;
        break;
      }
      case R.id.linear_alipay: { // 支付宝
        cardType = 5;
        // For type 5, the screen opens only if AlipayHelper reports it available. Otherwise the
        // click ends here.
        if (!(new AlipayHelper(activity)).checkAvailable()) {
          return;
        }
        break;
      }
      // An unmatched view id still starts the screen, with card type 0.
      default: {
        break;
      }
    }
    Intent intent = new Intent();
    intent.putExtra("cardtype", cardType);
    intent.setClass(activity, RechargeChildActvity.class);
    activity.startActivity(intent);
  }
}
