/*
 * Drives the captcha button's resend countdown. Each run shows the activity's countdown value in
 * red, posts itself again after 1 s and decrements the value. Once the value drops below 0, it
 * re-enables the button and restores its label.
 */
package hk.garlevel.coocall.actpre;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import hk.garlevel.coocall.R;

final class CountdownRunnable implements Runnable {
    private PrecursorActivity activity;

    CountdownRunnable(PrecursorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if (this.activity.countdown < 0) {
            this.activity.captchaButton.setEnabled(true);
            String message = this.activity.getResources().getString(R.string.getCaptcha);
            this.activity.captchaButton.setText(message);
        } else {
            // Values under 10 get a leading zero so the text has at least two characters for the
            // red span over 0..2. Starting from 60, the button shows 60 down to 00, and the
            // following run restores it.
            SpannableString ss = this.activity.countdown < 10 ? 
                    new SpannableString("0" + this.activity.countdown) : 
                    new SpannableString(this.activity.countdown + "");
            ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.activity.captchaButton.setText(ss);
            this.activity.handler.postDelayed(this, 1000L);
            this.activity.countdown--;
        }
    }
}
