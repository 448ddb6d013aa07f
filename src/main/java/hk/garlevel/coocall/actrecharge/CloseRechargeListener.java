/*
 * Button handler on the result page after a successful non-UCall recharge. When online, it opens
 * the recharge list through Tools and finishes the recharge activity. When offline, it shows the
 * no-network dialog and stays on the page.
 */
package hk.garlevel.coocall.actrecharge;

import android.view.View;

import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;

/**
 * 查询充值记录并关闭当前页面
 */
final class CloseRechargeListener implements View.OnClickListener {
    // owner
    private RechargeChildActvity activity;

    CloseRechargeListener(RechargeChildActvity ac) {
        this.activity = ac;
    }

    @Override
    public final void onClick(View view) {
        if (!Tools.isNetworkConnected()) {
            NoNetworkDialog.show(activity);
            return;
        }
        Tools.openRechargeList();
        activity.finish();
    }
}
