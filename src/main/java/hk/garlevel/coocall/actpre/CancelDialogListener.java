/*
 * Click handler for a CustomDialog button that dismisses that dialog without starting any other
 * action.
 */
package hk.garlevel.coocall.actpre;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class CancelDialogListener implements View.OnClickListener {
    private PrecursorActivity activity;
    private final CustomDialog dialog;
    CancelDialogListener(PrecursorActivity owner, CustomDialog dialog) {
        this.activity = owner;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
