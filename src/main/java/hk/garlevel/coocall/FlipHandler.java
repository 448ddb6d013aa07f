/*
 * Cycles the recharge banner: every message 1 shows the next view and posts message 1 again after
 * 5000 ms, so the loop runs until the activity removes pending messages.
 */
package hk.garlevel.coocall;

import android.os.Handler;
import android.os.Message;

// 处理定时切换滚动广告
final class FlipHandler extends Handler {
    FlipHandler(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 如果消息是切换滚动项
        if (msg.what == 1) {
            activity.flipper.showNext();
            // This is the only place the message is re-posted, so one message starting the loop
            // keeps it going.
            sendEmptyMessageDelayed(1, 5000);
        }
    }

    private RechargeActivity activity;
}
