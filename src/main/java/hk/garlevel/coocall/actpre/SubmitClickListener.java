/*
 * Decides what the submit button does. With a non-empty sign key in the engine's app info, it goes
 * straight to the main screen. Otherwise, if no request is pending and a network is connected, it
 * starts a DelayedQueryTask and keeps it in delayedQueryTask. A pending request shows a fixed long
 * toast, and no network shows the no-network dialog.
 */
package hk.garlevel.coocall.actpre;

import android.view.View;
import android.widget.Toast;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;
import hk.garlevel.ucall.view.ToastHelper;

final class SubmitClickListener implements View.OnClickListener {
    private PrecursorActivity activity;
    SubmitClickListener(PrecursorActivity owner) {
        this.activity = owner;
    }
    @Override
    public void onClick(View v) {
        if (UCallApplication.getEngine().getAppInfo().getSignKey().length() > 0) {
            PrecursorActivity.goToMain(this.activity);
        } else if (UCallApplication.getEngine().isRequestPending()) {
            ToastHelper.show(this.activity, "正在注册...", Toast.LENGTH_LONG);
        } else {
            if (Tools.isNetworkConnected()) {
                this.activity.delayedQueryTask = new DelayedQueryTask(this.activity);
                this.activity.delayedQueryTask.execute(new String[] { "" });
            } else {
                NoNetworkDialog.show(this.activity);
            }
        }
    }
}
