/*
 * Confirms logout from the dialing screen. It dismisses the dialog, broadcasts a logout intent and
 * marks the stored app info as logged out. It then opens the precursor screen on view 3 and
 * finishes the dialing activity.
 */
package hk.garlevel.coocall.actother;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.coocall.actpre.PrecursorActivity;
import hk.garlevel.ucall.view.CustomDialog;

final class LogoutClickListener implements View.OnClickListener {

    private DialingActivity activity;
    private final CustomDialog dialog;

    LogoutClickListener(DialingActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        this.activity.sendBroadcast(new Intent("hk.garlevel.ucall.logout"));
        UCallApplication.getEngine().getAppInfo().setLogout(true);
        Intent precIntent = new Intent(this.activity, PrecursorActivity.class);
        // In PrecursorActivity, view 3 builds the login layout.
        precIntent.putExtra("whichView", 3);
        this.activity.startActivity(precIntent);
        this.activity.finish();
    }
}
