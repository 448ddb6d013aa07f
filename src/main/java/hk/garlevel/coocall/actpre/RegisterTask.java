/*
 * Requests a registration captcha for params[0] on a background thread, with dialog 2 shown, and
 * skips the request when Tools.isCurrentUser matches the number. Unlike CaptchaRequestTask, on
 * success it moves to view 2 instead of flipping, and it maps failures to specific toasts.
 */
package hk.garlevel.coocall.actpre;

import android.os.AsyncTask;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.CaptchaResponse;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.ToastHelper;

final class RegisterTask extends AsyncTask<String, Void, CaptchaResponse> {
    private PrecursorActivity activity;
    /**
     * Kept from doInBackground so that onPostExecute can redo the current-user check.
     */
    private String phone = "";
    RegisterTask(PrecursorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected CaptchaResponse doInBackground(String... params) {
        this.phone = params[0];
        return Tools.isCurrentUser(params[0])  ? null : UCallApplication
            .getEngine().requestCaptcha(params[0], "reg");
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.activity.removeDialog(2);
    }

    @Override
    protected void onPostExecute(CaptchaResponse result) {
        super.onPostExecute(result);
        this.activity.removeDialog(2);
        // The current user goes straight to view 2, with no request recorded.
        if(Tools.isCurrentUser(this.phone))
            this.activity.showView(2, true);
        else if(result != null) {          
            if ("success".equals(result.result)) {
                UCallApplication.getEngine().getFeatureStore().recordRequest();
                this.activity.showView(2, true);
            } else if(result.reverse == 0) {
                this.activity.showView(3, true);
            } else if ("result_default".equals(result.result)) {
                ToastHelper.show(this.activity, R.string.nettimeout);
            } else {
                ToastHelper.show(this.activity, R.string.serverBusy);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showDialog(2);
    }
}
