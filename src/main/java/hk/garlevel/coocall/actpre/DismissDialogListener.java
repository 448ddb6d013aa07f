/*
 * Click handler that only dismisses the CustomDialog it was created with, the same behaviour as
 * CancelDialogListener.
 */
package hk.garlevel.coocall.actpre;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class DismissDialogListener implements View.OnClickListener {
    private PrecursorActivity activity;
    private final CustomDialog dialog;
    DismissDialogListener(PrecursorActivity owner,CustomDialog dialog) {
        this.activity = owner;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
