/*
 * Main-thread handler for the password-reset activity. A message whose what is 100 carries a
 * captcha string in obj, which goes to setCaptchaText. Every other message is ignored.
 */
package hk.garlevel.coocall.actother;

import android.os.Handler;
import android.os.Message;

final class ForgetPwdHandler extends Handler {

    private ForgetPwdActivity activity;

    ForgetPwdHandler(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                this.activity.setCaptchaText((String) msg.obj);
                return;
            default:
                return;
        }
    }
}
