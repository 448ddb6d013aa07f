/*
 * Asks the engine for a registration captcha for the number in params[0]. When Tools.isCurrentUser
 * matches the number, no request is made and a locally made code is filled in instead.
 * onPreExecute also disables the captcha button and starts the 60-step resend countdown through
 * the activity's handler; CountdownRunnable later re-enables the button.
 */
package hk.garlevel.coocall.actpre;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.CaptchaResponse;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.ToastHelper;

final class CaptchaRequestTask extends AsyncTask<String, Void, CaptchaResponse> {
    private PrecursorActivity activity;
    /**
     * Saved in doInBackground so that onPostExecute can repeat the current-user check on the UI
     * thread.
     */
    private String phone = "";

    CaptchaRequestTask(PrecursorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected CaptchaResponse doInBackground(String... params) {
        this.phone = params[0];
        return Tools.isCurrentUser(this.phone) ? null : UCallApplication
            .getEngine().requestCaptcha(params[0], "reg");
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.activity.removeDialog(6);
    }

    @Override
    protected void onPostExecute(CaptchaResponse result) {
        super.onPostExecute(result);
        this.activity.removeDialog(6);
        // For the current user the result is null, so after filling in the code the method returns
        // at the next check.
        if(Tools.isCurrentUser(this.phone))
            this.activity.setCaptchaText(Tools.makeCaptchaCode(this.phone, 'R')); 
        if(result == null)return;
        // On success the flipper shows child 1 and starts flipping, and the request is counted
        // with recordRequest.
        if ("success".equals(result.result)) {
            this.activity.registFlipper.setDisplayedChild(1);
            this.activity.registFlipper.startFlipping();
            UCallApplication.getEngine().getFeatureStore().recordRequest();
        } else {
            // A reverse of 0 switches to view 3 before the desc toast; any other reverse only
            // shows the toast.
            if(result.reverse == 0)
                this.activity.showView(3, true);
            ToastHelper.show(this.activity, result.desc, Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.countdown = 60;
        this.activity.captchaButton.setEnabled(false);
        this.activity.handler.post(this.activity.countdownRunnable);
        this.activity.showDialog(6);
    }
}
