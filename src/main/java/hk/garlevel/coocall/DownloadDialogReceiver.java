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
        // Only this action is handled. The "data" bundle goes to DialogAct under the same key.
        if (intent.getAction().equals("hk.garlevel.ucall.DownLoadReceiver")) {
            Bundle data = intent.getBundleExtra("data");
            Intent intent1 = new Intent();
            intent1.setClass(activity, DialogAct.class);
            intent1.putExtra("data", data);
            activity.startActivity(intent1);
        }
    }

}
