/*
 * Cancel listener for the amount dialog. Its handler takes no action, so cancelling simply closes
 * the dialog.
 */
package hk.garlevel.coocall.actrecharge;

import android.content.DialogInterface;

final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    // owner
    private RechargeChildActvity activity;

    EmptyCancelListener(RechargeChildActvity ac) {
        this.activity = ac;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
