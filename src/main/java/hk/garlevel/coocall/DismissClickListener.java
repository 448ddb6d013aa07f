/*
 * Click handler that only dismisses the dialog passed in. Unlike the clear-log listener built for
 * the same owner type, it deletes nothing.
 */
package hk.garlevel.coocall;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class DismissClickListener implements View.OnClickListener {
  private ConfirmDeleteListener owner;

  private final CustomDialog dialog;

  DismissClickListener(ConfirmDeleteListener owner, CustomDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
