/*
 * Turns a download broadcast into a dialog screen. It forwards the intent's "data" bundle to
 * DialogAct, started from MainActivity.
 */
package hk.garlevel.coocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import hk.garlevel.coocall.actother.DialogAct;

final class DownloadDialogReceiver extends BroadcastReceiver {

    private MainActivity activity;

    DownloadDialogReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("hk.garlevel.ucall.DownLoadReceiver")) {
            Bundle data = intent.getBundleExtra("data");
            Intent dialogIntent = new Intent();
            dialogIntent.setClass(activity, DialogAct.class);
            dialogIntent.putExtra("data", data);
            activity.startActivity(dialogIntent);
        }
    }

}
