/*
 * Finishes MainActivity on any received broadcast without checking the action. It first posts
 * message 3 to ContactActivity's static handler when that handler exists.
 */
package hk.garlevel.coocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainFinishReceiver extends BroadcastReceiver {

    private MainActivity activity;

    MainFinishReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ContactActivity.handler != null) {
            ContactActivity.handler.sendEmptyMessage(3);
        }
        activity.finish();
    }
}
