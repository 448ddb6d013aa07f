/*
 * Confirm button on the confirmation page. After the network and login checks, it freezes the
 * saved values into a RechargeOrder, switches to the recharging view, and starts the task for
 * cardType: UCall card for 4, Alipay for 5, prepaid card otherwise. Each task ends by sending
 * message 3 or starting a payment.
 */
package hk.garlevel.coocall.actrecharge;

import android.view.View;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.RechargeOrder;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;
import hk.garlevel.ucall.view.ToastHelper;

/**
 * 充值确认阶段点击确认按钮的监听器
 */

final class RechargeConfirmListener implements View.OnClickListener {
    // owner
    private RechargeChildActvity activity;

    RechargeConfirmListener(RechargeChildActvity ac) {
        this.activity = ac;
    }

    @Override
    public final void onClick(View view) {
        if (!Tools.isNetworkConnected()) {
            NoNetworkDialog.show(activity);
            return;
        }

        // checkLogin(false) only reports the state here; when not logged in, a toast is shown and
        // nothing starts.
        if (!UCallApplication.getEngine().checkLogin(false)) {
            ToastHelper.show(activity, R.string.nologin);
            return;

        }

        // Built from the fields RechargeSubmitListener saved, since the confirmation layout no
        // longer has the input views.
        activity.rechargeOrder = new RechargeOrder(
                activity.cardType, activity.orderTitle,
                activity.amountLabel, activity.amountValue,
                activity.cardNumValue, activity.cardPwdValue);

        // Must run before the task starts, because it creates progressHandler, which handlePayInfo
        // and the tasks' completion use.
        activity.showRechargingView();

        // 执行后台充值操作
        if (activity.cardType == 4) {
            // Ucall卡充值
            activity.ucallRechargeTask = new UcallRechargeTask(activity);
            activity.ucallRechargeTask.execute("");
        } else if (activity.cardType == 5) {
            // 支付宝充值
            activity.alipayRechargeTask = new AlipayRechargeTask(activity);
            activity.alipayRechargeTask.execute("");
        } else {
            // 普通卡充值
            activity.cardRechargeTask = new CardRechargeTask(activity);
            activity.cardRechargeTask.execute("");
        }
    }
}
