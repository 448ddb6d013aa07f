/*
 * Lets the user change the answer number. The input suggests stored numbers, the captcha button
 * requests a code, and the save button submits the form; each listener is handed the activity. An
 * SmsCodeObserver watches the SMS provider and, through AnswerTelnumHandler, passes a received
 * code to showCaptcha. Dialog 1 asks the user to confirm the number in telnum, while dialogs 2 and
 * 3 show progress during the code request and the save. onDestroy unregisters the observer and
 * cancels both tasks.
 */
package hk.garlevel.coocall.actmore;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;
import hk.garlevel.coocall.SmsCodeObserver;
import hk.garlevel.ucall.view.CustomDialog;
import hk.garlevel.ucall.view.NoNetworkDialog;

public class AnswerTelnumSetActivity extends UCallActivity
{
    AutoCompleteTextView telnumInput; // 新答复号码
    EditText captchaInput; // 验证码
    private EditText pwdInput; // 账户密码
    private Button setTelnumButton; // 修改
    private Button captchaButton; // 验证码
    TelnumSaveTask saveTask;
    AnswerTelnumCaptchaTask captchaTask;
    /**
     * Must be set before dialog 1 is shown, because onPrepareDialog appends it to the confirmation
     * message.
     */
    String telnum; // 答复号码
    String pendingCaptcha;
    SmsCodeObserver smsObserver = null; // 短信监听
    /**
     * Created as a field initialiser, so it already exists when onCreate passes it to the
     * SmsCodeObserver.
     */
    private Handler handler = new AnswerTelnumHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.answertelnumset);
        this.contentView = this.findViewById(R.id.ucallBg);

        telnumInput = (AutoCompleteTextView) this.findViewById(R.id.etTelnum);
        captchaInput = (EditText) this.findViewById(R.id.etCaptcha);
        pwdInput = (EditText) this.findViewById(R.id.etPwd);
        captchaButton = (Button) this.findViewById(R.id.btnCaptcha);
        captchaButton.setOnClickListener(new CaptchaClickListener(this));
        setTelnumButton = (Button) this.findViewById(R.id.btnSetTelnum);
        setTelnumButton.setOnClickListener(new TelnumSaveListener(this));

        // Copies the stored numbers into a String[] for the adapter. Each element is cast, so a
        // non-String entry would throw ClassCastException, and an empty collection gives no
        // suggestions.
        Object[] objects = settings.getAnswerTelnums().toArray();
        String autoCompleteArray[] = new String[objects.length];
        for (int i = 0; i < autoCompleteArray.length; ++i)
        {
            autoCompleteArray[i] = (String) objects[i];
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, autoCompleteArray);
        telnumInput.setAdapter(adapter);

        smsObserver = new SmsCodeObserver(handler);
        // notifyForDescendants is true, so changes under any sub-URI of the SMS provider also
        // reach the observer.
        this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // A CustomDialog is built for every id, but ids 2 and 3 and the default case replace it,
        // so only id 1 actually uses it.
        CustomDialog customDialog = new CustomDialog(this);
        Dialog dialog = customDialog;
        switch (id)
        {

            case 1://核对手机号码
                customDialog.setTitle(R.string.veryfyMobileNumber);
                customDialog.setTopImage(R.drawable.dialog_img_top);
                customDialog.setContent(0xd8ef,"", Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                customDialog.setPositiveButton(R.string.veryfysure, new TelnumConfirmListener(this, customDialog));
                customDialog.setNegativeButton(R.string.reinput, new DismissDialogListener(this, customDialog));
                break;
            case 2:
                dialog = NoNetworkDialog.create(this,R.string.captchaing);
                break;
            case 3:
                dialog = NoNetworkDialog.create(this,R.string.setingAnswerTelnum);
                break;
            default:
                // Unknown ids fall back to the dialogs UCallActivity provides.
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (smsObserver != null)
        {
            // Unregistering here stops the provider from calling back through the handler into a
            // destroyed activity.
            this.getContentResolver().unregisterContentObserver(smsObserver);
        }
        if (saveTask != null)
        {
            saveTask.cancel(true);
        }
        if (captchaTask != null)
        {
            captchaTask.cancel(true);
        }
    }

    /**
     * Puts the captcha that SmsCodeObserver read from the SMS (message 100) into the captcha
     * field.
     */
    static void showCaptcha(AnswerTelnumSetActivity activity, String captcha)
    {
        if (activity.captchaInput != null)
        {
            activity.captchaInput.setText(captcha);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);
        switch (id)
        {
            // Managed dialogs are created once per id and then reused, so the message is rebuilt
            // on every showing. Without this, a second confirmation would still display the first
            // number entered.
            case 1://核对手机号码
                ((CustomDialog) dialog).setMessage(this.getResources().getString(R.string.setAnswerTelnumTips)
                        + "\n" + telnum);
                break;
        }
    }

}
