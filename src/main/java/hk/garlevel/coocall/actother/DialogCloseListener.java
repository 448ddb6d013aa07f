/*
 * Click handler that dismisses a custom dialog and then finishes the owning DialogAct, so closing
 * the dialog also closes the activity.
 */
package hk.garlevel.coocall.actother;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class DialogCloseListener implements View.OnClickListener {
    private DialogAct activity;
    private final CustomDialog dialog;


    DialogCloseListener(DialogAct activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
