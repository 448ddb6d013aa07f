/*
 * Steps the recharging spinner. Each run hides the previous progress view, shows the current one,
 * advances progressIndex, and reposts itself on progressHandler after one second, until its
 * callbacks are removed.
 */
package hk.garlevel.coocall.actrecharge;

import android.view.View;

//显示充值过程中的旋转效果
final class ProgressTickerRunnable implements Runnable {
    // owner
    private RechargeChildActvity activity;

    ProgressTickerRunnable(RechargeChildActvity ac) {
        this.activity = ac;
    }

    @Override
    public final void run() {
        // Wraps backwards. With three views and progressIndex 0, view 2 is hidden and view 0
        // shown, and the index then becomes 1.
        int preIndex = activity.progressIndex == 0 ? activity.progressViews.length - 1
                : activity.progressIndex - 1;
        activity.progressViews[preIndex].setVisibility(View.INVISIBLE);
        activity.progressViews[activity.progressIndex]
                .setVisibility(View.VISIBLE);
        activity.progressIndex = (activity.progressIndex + 1)
                % activity.progressViews.length;
        activity.progressHandler.postDelayed(this, 1000);
    }
}
