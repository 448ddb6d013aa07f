/*
 * On each broadcast it asks Tools.isNetworkConnected rather than reading the intent, shows or
 * hides the no-network bar (settingsText) to match, and on a connection asks the engine to
 * refresh.
 */
package hk.garlevel.coocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import hk.garlevel.ucall.helper.Tools;

/**
 * Follows the network: the "no network" bar shows while offline, and on reconnecting it hides and
 * the engine refreshes its data.
 */
final class NetworkReceiver extends BroadcastReceiver {
    private MainActivity activity;

    NetworkReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered on registering repeats what onCreate already did.
        if (isInitialStickyBroadcast()) {
            return;
        }
        if (Tools.isNetworkConnected()) {
            activity.settingsText.setVisibility(View.GONE);
            // onNetworkConnected refreshes only when a user is logged in and does the work on its
            // own thread, so this call returns at once.
            activity.engine.onNetworkConnected();
        } else {
            activity.settingsText.setVisibility(View.VISIBLE);
        }
    }
}
