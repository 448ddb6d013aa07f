/*
 * Broadcast receiver tied to a dialing activity: any received intent first runs the activity's
 * onDialingFinished and then finishes the activity.
 */
package hk.garlevel.coocall.actother;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DialingFinishReceiver extends BroadcastReceiver {
    private DialingActivity activity;

    DialingFinishReceiver(DialingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.onDialingFinished();
        this.activity.finish();
    }
}
