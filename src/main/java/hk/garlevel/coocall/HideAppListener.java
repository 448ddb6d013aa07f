/*
 * Sends the activity that embeds the More screen to the background, not just the More screen, then
 * dismisses the CustomDialog given at construction.
 */
package hk.garlevel.coocall;

import android.view.View;

import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.CustomDialog;

/**
 * Hide button of the exit dialog. The parent activity is sent to the background so the app keeps
 * running, then the dialog is closed.
 */
final class HideAppListener implements View.OnClickListener {
    private MoreActivity activity;

    HideAppListener(MoreActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // 只让程序在后台运行
        Tools.moveToBackground(activity.getParent());
        dialog.dismiss();
    }

    private final CustomDialog dialog;
}
