/*
 * Id 1 goes to the activity's onCreateDialog, which builds the dialog the first time; later clicks
 * show the same instance again.
 */
package hk.garlevel.coocall;

import android.view.View;

final class ShowExitDialogListener implements View.OnClickListener {

    private MoreActivity activity;

    ShowExitDialogListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Shows the activity's managed dialog with id 1.
        activity.showDialog(1);
    }
}
