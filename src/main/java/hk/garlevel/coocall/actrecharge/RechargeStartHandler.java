/*
 * Main-thread handler, created anew by showRechargingView for each attempt, that also runs the
 * spinner ticker. On message 100 with stored pay info, it marks the activity as paying and hands
 * the info and alipayHandler to AlipayPayer. If pay returns true, it replaces any progress dialog
 * with a new one showing the pay-money text. AlipayResultHandler dismisses that dialog when
 * message 1 arrives.
 */
package hk.garlevel.coocall.actrecharge;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import hk.garlevel.coocall.R;
import hk.garlevel.ucall.alipay.AlipayPayer;
import hk.garlevel.ucall.view.ToastHelper;

/**
 * Handles message 100 from RechargeChildActvity.handlePayInfo or AlipayInstallReceiver, which
 * starts the Alipay payment.
 */
final class RechargeStartHandler extends Handler {

    // owner
    private RechargeChildActvity activity;

    RechargeStartHandler(RechargeChildActvity ac) {
        this.activity = ac;
    }


    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                boolean callResult = false;
                // Null pay info means handlePayInfo has not run yet, so a package-replaced
                // broadcast alone starts nothing.
                if (activity.pendingPayInfo != null){
                    // Set before pay, so back returns to the form even if the call fails or
                    // throws.
                    activity.paying = true;
                    try {
                        AlipayPayer payer = new AlipayPayer();
                        callResult = payer.pay(activity.pendingPayInfo,
                                activity.alipayHandler,
                                activity);
                        // A false result leaves the screen as it is, with the spinner still
                        // running.
                        if (callResult) {
                            // Closes any earlier dialog first, so activity.progressDialog refers
                            // to only one open dialog.
                            activity.dismissProgressDialog();
                            String tvText = activity.getString(R.string.recharge_childact_pay_money);
                            // 创建进度对话框
                            Dialog progressDialog = new Dialog(
                                    activity,
                                    R.style.diyDialog);
                            progressDialog
                                    .setContentView(R.layout.dialog_progress);
                            TextView tvprogress = (TextView) progressDialog
                                    .findViewById(R.id.tvprogress);
                            tvprogress.setText(tvText);
                            progressDialog.show();
                            activity.progressDialog = progressDialog;
                        }
                    } catch (Exception e) {
                        // A failed call shows a toast; paying stays true, so back still returns to
                        // the form.
                        ToastHelper.show(
                                activity,
                                R.string.remote_call_failed);
                    }
                }
                break;
        }
    }
}
