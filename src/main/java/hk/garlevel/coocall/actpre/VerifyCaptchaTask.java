/*
 * Sends params[0] as the phone number and params[1] as the captcha to the engine for verification
 * on a background thread, with dialog 3 shown meanwhile. CaptchaVerifyClickListener supplies
 * preRegistNum and the typed captcha. Success goes to the main screen, another result shows its
 * desc as a long toast, and a null result just closes the dialog.
 */
package hk.garlevel.coocall.actpre;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.AccountDetailResponse;
import hk.garlevel.ucall.view.ToastHelper;

final class VerifyCaptchaTask extends AsyncTask<String, Void, AccountDetailResponse> {
    private PrecursorActivity activity;
    VerifyCaptchaTask(PrecursorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected AccountDetailResponse doInBackground(String... params) {  
        // The parameter order must be the number first, then the captcha, matching what
        // CaptchaVerifyClickListener passes.
        return UCallApplication.getEngine()
            .verifyCaptcha(params[0], params[1]);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.activity.removeDialog(3);
    }

    @Override
    protected void onPostExecute(AccountDetailResponse result) {
        super.onPostExecute(result);
        this.activity.removeDialog(3);
        if (result != null) {
            if ("success".equals(result.result)) {
                PrecursorActivity.goToMain(this.activity);
            } else {
                ToastHelper.show(this.activity, result.desc, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showDialog(3);
    }
}
