/*
 * Click handler for the exit dialog's exit button: it calls UCallApplication.exitApp, then
 * dismisses the CustomDialog it was given at construction.
 */
package hk.garlevel.coocall;

import android.view.View;

import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.CustomDialog;

/**
 * Exit button of the exit dialog. Tools.exitApp is called before the dialog is dismissed.
 */
final class ExitAppListener implements View.OnClickListener {
    private MoreActivity activity;
    private final CustomDialog dialog;

    ExitAppListener(MoreActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // 退出程序
        UCallApplication.exitApp();
        dialog.dismiss();
    }

}
