package hk.garlevel.coocall.actpre;

import android.view.View;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;
import hk.garlevel.ucall.view.ToastHelper;

final class RegisterClickListener implements View.OnClickListener {
    private PrecursorActivity activity;
    RegisterClickListener(PrecursorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Automatic registration doesn't start while a request is pending or with no network. The
        // task gets one empty string and is kept in autoRegisterTask.
        if (UCallApplication.getEngine().isRequestPending()) {
            ToastHelper.show(activity, R.string.submiting);
        } else {
            if (Tools.isNetworkConnected()) {
                activity.autoRegisterTask = new AutoRegisterTask(activity);
                activity.autoRegisterTask.execute(new String[] { "" });
            } else {
                NoNetworkDialog.show(activity);
            }
        }
    }
}
