/*
 * Requests a password-reset captcha in the background. onPreExecute starts the activity's
 * countdown and shows progress dialog 1. doInBackground asks the engine for a "pwd" captcha unless
 * the number is the current user, in which case it returns null. onPostExecute removes the dialog
 * and reports the reply.
 */
package hk.garlevel.coocall.actother;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.CaptchaResponse;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.ToastHelper;

final class ResetPwdCaptchaTask extends AsyncTask {

    private ForgetPwdActivity activity;
    private String phone = "";

    ResetPwdCaptchaTask(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The number is kept in a field because onPostExecute checks it again; the cast holds only
        // when execute receives a String array.
        String phoneNumber = ((String[]) params)[0];
        this.phone = phoneNumber;
        if (Tools.isCurrentUser(this.phone)) {
            return null;
        }
        return UCallApplication.getEngine().requestCaptcha(phoneNumber, "pwd");
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        activity.removeDialog(1);
    }

    @Override
    protected final void onPostExecute(Object result) {
        CaptchaResponse response = (CaptchaResponse) result;
        super.onPostExecute(response);
        activity.removeDialog(1);
        // For the current user's own number no request was sent, so the captcha is built locally
        // with type 'P'.
        if (Tools.isCurrentUser(this.phone)) {
            activity.setCaptchaText(Tools.makeCaptchaCode(this.phone, 'P'));
        }
        if (response != null) {
            ToastHelper.show(this.activity, response.desc, Toast.LENGTH_LONG);
            // Only a success reply records the request time and counts against the captcha limit; a
            // null reply shows no toast.
            if ("success".equals(response.result)) {
                this.activity.smsObserver.setLastCheckTime(System
                        .currentTimeMillis());
                UCallApplication.getEngine().getFeatureStore().recordRequest();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The countdown is reset before the runnable is posted, so the first tick shows "60".
        this.activity.countdownSeconds = 60;
        this.activity.captchaButton.setEnabled(false);
        this.activity.handler.post(this.activity.countdownRunnable);
        this.activity.showDialog(1);
    }
}
