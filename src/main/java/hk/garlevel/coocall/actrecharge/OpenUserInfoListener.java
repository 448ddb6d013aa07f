/*
 * Button on the result page after a successful UCall card recharge. It opens UserInfoActivity with
 * "refresh" set to true, then finishes the recharge activity, so going back does not return to the
 * result page.
 */
package hk.garlevel.coocall.actrecharge;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.UserInfoActivity;

/**
 * 打开用户信息页 此事件代码 是充值后 显示充值结果后 显示的 查看用户信息 没有充值页面相关的信息
 */

final class OpenUserInfoListener implements View.OnClickListener {

    // owner
    private RechargeChildActvity activity;

    OpenUserInfoListener(RechargeChildActvity ac) {
        this.activity = ac;
    }

    @Override
    public final void onClick(View view) {

        Intent intent = new Intent(activity,
                UserInfoActivity.class);
        intent.putExtra("refresh", true);
        activity.startActivity(intent);
        activity.finish();

    }
}
