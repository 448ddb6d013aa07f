/*
 * Opens the call list only when the network is up and checkLogin(true) returns true. When offline,
 * it shows the no-network dialog instead.
 */
package hk.garlevel.coocall;

import android.view.View;

import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;

final class LoginGuardedCallListListener implements View.OnClickListener {

    private MoreActivity activity;

    LoginGuardedCallListListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!Tools.isNetworkConnected()) {
            NoNetworkDialog.show(activity);
        } else if (UCallApplication.getEngine().checkLogin(true)) {
            Tools.openCallList();
        }
    }

}
