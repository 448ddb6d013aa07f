/*
 * Click handler that only dismisses the CustomDialog it was built with; the More screen uses it
 * for the exit dialog's cancel button.
 */
package hk.garlevel.coocall;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class DialogDismissListener implements View.OnClickListener {
    private MoreActivity activity;
    private final CustomDialog dialog;

    DialogDismissListener(MoreActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
