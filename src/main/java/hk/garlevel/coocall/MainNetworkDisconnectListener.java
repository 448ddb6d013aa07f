/*
 * Passes the main activity to NoNetworkDialog.show on every tap; the tap does not check the
 * network again, and NetworkReceiver hides the bar once a connection returns.
 */
package hk.garlevel.coocall;

import android.view.View;

import hk.garlevel.ucall.view.NoNetworkDialog;

/**
 * The "no network" bar of the main screen: opens the notice screen that leads to the network
 * settings.
 */
final class MainNetworkDisconnectListener implements View.OnClickListener {
    private MainActivity activity;

    MainNetworkDisconnectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NoNetworkDialog.show(activity);
    }
}
