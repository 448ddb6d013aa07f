/*
 * Sets up the reset-password form and wires its two buttons to ForgetPwdCaptchaListener and
 * ForgetPwdSubmitListener, which work through the package fields. captchaTask and resetTask hold
 * the running requests, and countdownSeconds with countdownRunnable drive the captcha button's
 * countdown. An SmsCodeObserver on the SMS provider is given ForgetPwdHandler, and setCaptchaText
 * is the entry that fills the captcha field. onDestroy undoes each of these registrations and
 * tasks.
 */
package hk.garlevel.coocall.actother;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.SmsCodeObserver;
import hk.garlevel.coocall.UCallActivity;
import hk.garlevel.ucall.view.NoNetworkDialog;

/**
 * Forgotten password: a captcha sent to the phone, then the new password twice.
 */
public class ForgetPwdActivity extends UCallActivity
{
    EditText mobileEdit; // 手机号码
    EditText captchaEdit; // 验证码
    EditText newPwdEdit; // 新密码
    EditText confirmPwdEdit; // 确认密码
    Button captchaButton; // 获取验证码
    int countdownSeconds = 60;
    Handler handler = new ForgetPwdHandler(this);
    Runnable countdownRunnable = new CaptchaCountdownRunnable(this);
    ResetPwdCaptchaTask captchaTask;
    ForgetPwdSubmitTask resetTask;
    SmsCodeObserver smsObserver = null; // 短信监听

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.forgetpwd);
        this.contentView = this.findViewById(R.id.ucallBg);

        mobileEdit = (EditText) this.findViewById(R.id.etMobile);
        captchaEdit = (EditText) this.findViewById(R.id.etCaptcha);
        newPwdEdit = (EditText) this.findViewById(R.id.etNewPwd);
        confirmPwdEdit = (EditText) this.findViewById(R.id.etSurePwd);
        captchaButton = (Button) this.findViewById(R.id.btnCaptcha);
        captchaButton.setOnClickListener(new ForgetPwdCaptchaListener(this));
        this.findViewById(R.id.btnResetPwd).setOnClickListener(new ForgetPwdSubmitListener(this));

        smsObserver = new SmsCodeObserver(handler);
        this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    final void setCaptchaText(String captcha)
    {
        // Null or empty captchas are ignored, so a message without a code leaves whatever the user
        // typed.
        if (captcha != null && captcha.length() > 0)
        {
            captchaEdit.setText(captcha);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Id 1 builds a NoNetworkDialog with the captchaing text and id 3 one with the submiting
        // text. Any other id falls to the superclass.
        switch (id)
        {
            case 1:
                return NoNetworkDialog.create(this, R.string.captchaing);
            case 3:
                return NoNetworkDialog.create(this, R.string.submiting);
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        this.getContentResolver().unregisterContentObserver(smsObserver);
        // The runnable is removed from both the handler and the button, since it can be posted to
        // either. Any task still held is cancelled with interruption.
        handler.removeCallbacks(countdownRunnable);
        captchaButton.removeCallbacks(countdownRunnable);
        if (captchaTask != null)
        {
            captchaTask.cancel(true);
        }
        if (resetTask != null)
        {
            resetTask.cancel(true);
        }
    }
}
