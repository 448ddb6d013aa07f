/*
 * Opens dialog 1, the amount list that onCreateDialog builds. AmountPickListener removes the
 * dialog after a pick, so each open rebuilds it for the current cardType.
 */
package hk.garlevel.coocall.actrecharge;

import android.view.View;

// 显示充值金额对话框
final class ShowAmountDialogListener implements View.OnClickListener {
    // owner
    private RechargeChildActvity activity;

    ShowAmountDialogListener(RechargeChildActvity ac) {
        this.activity = ac;
    }

    @Override
    public final void onClick(View view) {
        activity.showDialog(1);
    }
}
