/*
 * Forwards every broadcast as message 2 to CallLogActivity's static handler; that handler is null
 * until the call log tab exists, and until then the broadcast is dropped.
 */
package hk.garlevel.coocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A call record was written: the call log tab, when it exists, loads its list again.
 */
final class CallLogRefreshReceiver extends BroadcastReceiver {
    private MainActivity activity;

    CallLogRefreshReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (CallLogActivity.handler != null) {
            CallLogActivity.handler.sendEmptyMessage(2);
        }
    }
}
