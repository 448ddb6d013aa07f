/*
 * Lets the user skip the call-back service from the no-account dialog by placing an ordinary phone
 * call to the same number.
 */
package hk.garlevel.coocall.actother;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

/**
 * Direct-call button of the no-account dialog: it calls the activity's phoneNumber, then closes the dialog
 * and the activity.
 */
final class AccountDialogCallListener implements View.OnClickListener {

    private DialingActivity activity;
    private final CustomDialog dialog;

    AccountDialogCallListener(DialingActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("android.intent.action.CALL",
                Uri.parse("tel://" + this.activity.phoneNumber));
        this.activity.startActivity(intent);
        // The dialog is dismissed before finish so it does not outlive its activity's window.
        this.dialog.dismiss();
        this.activity.finish();
    }
}
