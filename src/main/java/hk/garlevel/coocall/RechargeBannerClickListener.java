/*
 * Keeps the recharge screen; on a tap it starts TipListActivity from it with an explicit intent
 * and no extras, so the list screen loads the notices itself.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.TipListActivity;

// 显示系统通知列表
final class RechargeBannerClickListener implements View.OnClickListener {
    /**
     * Opens the system notice list when the recharge banner is tapped.
     */
    RechargeBannerClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, TipListActivity.class);
        activity.startActivity(intent);
    }

    private RechargeActivity activity;
}
