/*
 * Reads the typed captcha into the activity and starts a VerifyCaptchaTask with the saved phone
 * number and that captcha. It does so only when the captcha has at least 6 characters and the
 * engine reports no pending request.
 */
package hk.garlevel.coocall.actpre;

import android.view.View;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.view.ToastHelper;

final class CaptchaVerifyClickListener implements View.OnClickListener {
    private PrecursorActivity activity;
    CaptchaVerifyClickListener(PrecursorActivity owner) {
        this.activity = owner;
    }
    @Override
    public void onClick(View v) {
        this.activity.captchaText = this.activity.captchaInput.getText().toString().trim();
        // Length is checked after trimming, so an input of "  12345 " counts as 5 characters and
        // is rejected.
        if (this.activity.captchaText.length() < 6) {
            ToastHelper.show(this.activity, R.string.captchaTooShort);
        } else if (UCallApplication.getEngine().isRequestPending()) {
            ToastHelper.show(this.activity, R.string.submiting);
        } else {
            this.activity.verifyCaptchaTask = new VerifyCaptchaTask(this.activity);
            this.activity.verifyCaptchaTask.execute(new String[] { this.activity.preRegistNum,
                    this.activity.captchaText });
        }
    }
}
