/*
 * Routes messages to the call log screen. A message with what 1 refreshes the list adapter, and
 * what 2 runs CallLogActivity.showAllCallLogs. Any other code is ignored.
 */
package hk.garlevel.coocall;

import android.os.Handler;
import android.os.Message;

final class CallLogHandler extends Handler {

    private CallLogActivity activity;

    CallLogHandler(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The activity's adapter must already be set before a what 1 message arrives.
                activity.adapter.notifyDataSetChanged();
                break;
            case 2:
                CallLogActivity.showAllCallLogs(activity);
                break;
        }
    }
}
