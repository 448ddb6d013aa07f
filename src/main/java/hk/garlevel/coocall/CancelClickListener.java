package hk.garlevel.coocall;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class CancelClickListener implements View.OnClickListener {
  private LogoutClickListener2 owner;

  private final CustomDialog dialog;

  CancelClickListener(LogoutClickListener2 logoutClickListener, CustomDialog builder) {
    this.owner = logoutClickListener;
    dialog = builder;
  }

  @Override
  public final void onClick(View v) {
    // Dismisses only; login state is left untouched and nothing is broadcast.
    dialog.dismiss();
  }
}
