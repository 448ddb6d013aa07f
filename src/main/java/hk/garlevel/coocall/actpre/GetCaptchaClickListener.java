package hk.garlevel.coocall.actpre;

import android.view.View;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;
import hk.garlevel.ucall.view.ToastHelper;

final class GetCaptchaClickListener implements View.OnClickListener {
    private PrecursorActivity activity;
    GetCaptchaClickListener(PrecursorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The limit toast appears only when the number is not the current user and the captcha limit
        // is reached. Every other case goes on to the network check.
        if (!Tools.isCurrentUser(activity.preRegistNum) && !UCallApplication
            .getEngine().getFeatureStore().canRequest()) {
            ToastHelper.show(activity, R.string.getCaptchaUpLimited);
        } else {
            if (Tools.isNetworkConnected()) {
                if (UCallApplication.getEngine().isSubmitting()) {
                    ToastHelper.show(activity, R.string.submiting);
                } else {
                    // The task is kept in captchaRequestTask and gets the number entered earlier as its
                    // only parameter.
                    activity.captchaRequestTask = new CaptchaRequestTask(activity);
                    activity.captchaRequestTask.execute(new String[] { activity.preRegistNum });
                }
            } else {
                NoNetworkDialog.show(activity);
            }
        }
    }
}
