/*
 * Builds a new CustomDialog on every click, with a fixed title, image, message and two buttons.
 * Both button listeners get this listener and the dialog rather than the activity, and the
 * activity field is package-visible.
 */
package hk.garlevel.coocall;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class ShowLogoutDialogListener implements View.OnClickListener {

    final MoreActivity activity;

    ShowLogoutDialogListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicking only shows a confirmation dialog. Each button's listener gets this dialog and
        // decides what happens next.
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle("注销登录确认");
        dialog.setTopImage(R.drawable.dialog_img_top);
        dialog.setMessage("确认现在注销登录吗？");
        dialog.setPositiveButton("确定", new LogoutClickListener(this, dialog));
        dialog.setNegativeButton("取消", new CancelClickListener(this, dialog));
        dialog.show();
    }
}
