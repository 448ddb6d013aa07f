/*
 * Performs a logout on click. It dismisses the dialog, broadcasts the "hk.garlevel.ucall.logout"
 * action and marks the engine's app info as logged out. It then starts PrecursorActivity with a
 * whichView extra of 3, from the owner's activity.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actpre.PrecursorActivity;
import hk.garlevel.ucall.view.CustomDialog;

final class LogoutClickListener implements View.OnClickListener {
  private ShowLogoutDialogListener owner;

  private final CustomDialog dialog;

  LogoutClickListener(ShowLogoutDialogListener owner, CustomDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    owner.activity.sendBroadcast(new Intent("hk.garlevel.ucall.logout"));
    UCallApplication.getEngine().getAppInfo().setLogout(true);
    Intent intent = new Intent(owner.activity, PrecursorActivity.class);
    intent.putExtra("whichView", 3);
    owner.activity.startActivity(intent);
  }
}
