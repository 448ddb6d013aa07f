/*
 * Confirm handler for a CustomDialog. It calls PrecursorActivity.submitRegistration with the owner
 * activity and then dismisses the dialog, so the submission starts before the dialog closes.
 */
package hk.garlevel.coocall.actpre;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class ConfirmDialogListener implements View.OnClickListener {
    private PrecursorActivity activity;
    private final CustomDialog dialog;
    ConfirmDialogListener(PrecursorActivity owner,CustomDialog dialog) {
        this.activity = owner;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        PrecursorActivity.submitRegistration(this.activity);
        this.dialog.dismiss();
    }
}
