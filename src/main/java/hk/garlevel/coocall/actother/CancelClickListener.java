/*
 * Click handler for a custom dialog on the dialing screen: it dismisses the dialog first, then
 * finishes the dialing activity so both close together.
 */
package hk.garlevel.coocall.actother;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class CancelClickListener implements View.OnClickListener {

    private DialingActivity activity;
    private final CustomDialog dialog;

    CancelClickListener(DialingActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
