/*
 * Drives a once-per-second countdown on the password-reset captcha button. It reads and decrements
 * the activity's shared countdownSeconds field and reposts itself until the count drops below
 * zero.
 */
package hk.garlevel.coocall.actother;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import hk.garlevel.coocall.R;

final class CaptchaCountdownRunnable implements Runnable {

    private ForgetPwdActivity activity;

    CaptchaCountdownRunnable(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Below zero the countdown is over, so the button is re-enabled and relabelled, and
        // nothing is reposted, which ends the loop.
        if (this.activity.countdownSeconds < 0) {
            this.activity.captchaButton.setEnabled(true);
            this.activity.captchaButton.setText(R.string.getCaptcha);
            return;
        }
        SpannableString ss;
        // Single digits are zero-padded (7 becomes "07") so the red span over characters 0 to 2
        // always fits the text.
        if (this.activity.countdownSeconds < 10) {
            ss = new SpannableString("0" + this.activity.countdownSeconds);
        } else {
            ss = new SpannableString(
                    String.valueOf(this.activity.countdownSeconds));
        }
        ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.activity.captchaButton.setText(ss);
        this.activity.captchaButton.postDelayed(this, 1000);
        this.activity.countdownSeconds--;
    }
}
