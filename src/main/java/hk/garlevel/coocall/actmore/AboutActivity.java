/*
 * Shows a fixed about screen. Each contact line is a Chinese label followed by a value, and only
 * the value part is recoloured with a ForegroundColorSpan. The update button's listener receives
 * the activity. onCreateDialog builds the two managed dialogs this screen uses: id 1 is a progress
 * dialog shown while checking the version, and id 2 is a notice that no newer version exists, with
 * one dismiss button. A version task stored in updateTask is cancelled when the activity is
 * destroyed.
 */
package hk.garlevel.coocall.actmore;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;
import hk.garlevel.ucall.view.CustomDialog;
import hk.garlevel.ucall.view.NoNetworkDialog;

public class AboutActivity extends UCallActivity
{

    private Button btnUpdate;
    private TextView mainSiteView;
    private TextView taobaoView;
    private TextView mailView;
    private TextView serviceTelView;
    private TextView serviceQQView;
    /**
     * Package-visible. Nothing in this class assigns it, and onDestroy cancels it only when it is
     * non-null.
     */
    VersionCheckTask updateTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.about);
        // Hands the layout's background view to the contentView field inherited from
        // UCallActivity.
        this.contentView = this.findViewById(R.id.ucallBg);

        btnUpdate = (Button)this.findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(new UpdateClickListener(this));

        mainSiteView = (TextView) this.findViewById(R.id.txt_main);
        String text = "产品官网：www.product.example";
        SpannableString msp = new SpannableString(text);
        // The span starts at index 5 because the label before the value is four characters plus
        // the full-width colon, so only the text after the colon is highlighted. The next three
        // lines reuse the same fixed offset.
        msp.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.textHighLight)), 5, msp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mainSiteView.setText(msp);

        taobaoView = (TextView) this.findViewById(R.id.txt_taobao);
        text = "官方淘宝：shop.example";
        msp = new SpannableString(text);
        msp.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.textHighLight)), 5, msp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        taobaoView.setText(msp);

        mailView = (TextView) this.findViewById(R.id.txt_mail);
        text = "客服邮箱：support@mail.example";
        msp = new SpannableString(text);
        msp.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.textHighLight)), 5, msp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mailView.setText(msp);

        serviceTelView = (TextView) this.findViewById(R.id.txt_serviceTel);
        text = "客服电话：0000-00000000";
        msp = new SpannableString(text);
        msp.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.textHighLight)), 5, msp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceTelView.setText(msp);

        serviceQQView = (TextView) this.findViewById(R.id.txt_serviceQQ);
        text = "客服  QQ：100000000";
        msp = new SpannableString(text);
        // This label has two spaces and two Latin letters, so the start index (7) is computed from
        // the prefix length rather than hard-coded.
        msp.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.textHighLight)), "客服  QQ：".length(), msp
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceQQView.setText(msp);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id)
        {
            case 1:
                dialog = NoNetworkDialog.create(this, R.string.checkingVersion);
                break;
            // Id 2 gets a new CustomDialog whenever onCreateDialog runs for it, and its only
            // button just dismisses it.
            case 2:
                CustomDialog customDialog = new CustomDialog(this);
                dialog = customDialog;
                customDialog.setTitle(R.string.upreage);
                customDialog.setTopImage(R.drawable.dialog_img_top);
                customDialog.setMessage(R.string.nonewversion);
                customDialog.setNeutralButton(R.string.sure, new DismissDialogListener(this, customDialog));
                break;
            // Any other id returns null here, whereas the other screens in this package pass
            // unknown ids to super.
            default:
        }
        return dialog;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (updateTask != null)
        {
            // cancel(true) allows the task's worker thread to be interrupted, so the task does not
            // keep running for a destroyed screen.
            updateTask.cancel(true);
        }
    }

}
