/*
 * Validates the login form and starts a LoginTask with the entered id and password. The id must
 * pass Tools.isMobileNumber or Tools.isSixDigits, the password must be non-empty, and a network
 * connection is required. Each failed check shows its own message, and nothing starts.
 */
package hk.garlevel.coocall.actpre;

import android.view.View;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;
import hk.garlevel.ucall.view.ToastHelper;

final class LoginClickListener implements View.OnClickListener {
    private PrecursorActivity activity;

    LoginClickListener(PrecursorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String inputId = this.activity.usernameInput.getText().toString();
        // Unlike the phone and captcha inputs in PhoneInputClickListener and
        // CaptchaVerifyClickListener, the id is not trimmed before validation or submission.
        if (!(Tools.isMobileNumber(inputId))&& !(Tools.isSixDigits(inputId))) {
            ToastHelper.show(this.activity, R.string.inputmobileOrUNumbr);
        } else {
            String password = this.activity.passwordInput.getText().toString();
            // The password is not trimmed either, so a password made only of spaces passes this
            // check.
            if ((password == null) || (password.length() == 0)) {
                ToastHelper.show(this.activity, R.string.inputpassword);
            } else {
                if (Tools.isNetworkConnected()) {
                    // While isLoginPending reports true, no new task starts. The task that does
                    // start is kept in loginTask.
                    if (UCallApplication.getEngine().isLoginPending()) {
                        ToastHelper.show(this.activity, R.string.submiting);
                    } else {
                        this.activity.loginTask = new LoginTask(this.activity);
                        this.activity.loginTask.execute(new String[] { inputId,
                                password });
                    }
                } else {
                    NoNetworkDialog.show(this.activity);
                }
            }
        }
    }
}
