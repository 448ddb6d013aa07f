/*
 * Click handler that only dismisses the dialog it was built with. Nothing else changes, so the
 * action that the dialog offered does not run.
 */
package hk.garlevel.coocall;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class CancelClickListener implements View.OnClickListener {
  private ShowLogoutDialogListener owner;

  private final CustomDialog dialog;

  CancelClickListener(ShowLogoutDialogListener owner, CustomDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
